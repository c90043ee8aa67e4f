/*
 * Row holder that looks up the text view by id once, when the row is created.
 */
package vet.inpulse.bpscan.utils

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import vet.inpulse.bpscan.R

class SimpleRecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    internal var textView: TextView = itemView.findViewById(R.id.text)
}
