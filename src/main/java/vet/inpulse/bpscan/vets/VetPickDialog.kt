/*
 * Shows the vet list as a picker inside a dialog-when-large container. The list fragment is added
 * as a child with picker arguments, and the toolbar's navigation button dismisses the dialog.
 */
package vet.inpulse.bpscan.vets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.commit
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.utils.DialogWhenLargeFragment
import vet.inpulse.bpscan.utils.putPickerArgs

class VetPickDialog : DialogWhenLargeFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.pick_dialog, container, false)
        // The list is added only when the child manager has not already restored one after a
        // configuration change.
        if (childFragmentManager.findFragmentById(R.id.container) == null) {
            childFragmentManager.commit {
                add(R.id.container, VetListFragment().putPickerArgs())
            }
        }
        root.findViewById<Toolbar>(R.id.toolbar).apply {
            title = getText(R.string.pick_responsible)
            // The labeled this passes the dialog rather than the toolbar receiver, and the clicked
            // view goes along as the second argument.
            setNavigationOnClickListener { onDismissClick(this@VetPickDialog, it) }
        }
        return root
    }

    companion object {
        /**
         * JvmStatic also exposes onDismissClick as a static method on VetPickDialog itself, so
         * Java callers need not go through the companion.
         */
        @JvmStatic
        fun onDismissClick(dialog: VetPickDialog, view: View) {
            dialog.dismiss()
        }
    }
}
