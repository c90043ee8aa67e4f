/*
 * Renders one oscillometry measurement as an Epoxy list item. It draws three data series in an
 * OscillometryView, with coloured bars at given indexes. It also shows delete, favorite, edit and
 * restore buttons, a score label and an optional pulse readout. Properties are set on the model,
 * then bind pushes them all into the Holder's views, which bindView looked up once from the item
 * layout. bind therefore depends on bindView having run first for the same holder.
 */
package vet.inpulse.bpscan.acquisition

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import kotlin.math.roundToInt
import vet.inpulse.android.customviews.OscillometryView
import vet.inpulse.bpscan.R

@SuppressLint("NonConstantResourceId")
abstract class OscillometryModel : EpoxyModelWithHolder<OscillometryModel.Holder>() {

    var oscillometryData: List<Float>? = null

    var pressureData: List<Float>? = null

    var envelopeData: List<Float>? = null

    var editing: Boolean = false

    var selected: Boolean = false

    var unselectedColor: Int? = null

    var nibpPulse: Int? = null

    var score: Double? = null

    var systolicIndex: Int? = null

    var meanIndex: Int? = null

    var diastolicIndex: Int? = null

    var systolicColor: Int? = null

    var meanColor: Int? = null

    var diastolicColor: Int? = null


    var deleteListener: View.OnClickListener? = null

    var favoriteListener: View.OnClickListener? = null

    var editListener: View.OnClickListener? = null

    var restoreListener: View.OnClickListener? = null

    /**
     * The non-null asserts mean systolicColor, meanColor and diastolicColor must be set before
     * every bind or it throws. unselectedColor is likewise required whenever selected is false.
     */
    override fun bind(holder: Holder) {
        holder.oscillometry.setBarColors(
            systolicColor!!,
            meanColor!!,
            diastolicColor!!
        )

        // The graph is only redrawn when all three series are non-null. If any is missing, the
        // three indexes are never read and drawGraph is skipped.
        oscillometryData?.let { data0 ->
            pressureData?.let { data1 ->
                envelopeData?.let { data2 ->
                    holder.oscillometry.setBarIndexes(
                        systolicIndex!!,
                        meanIndex!!,
                        diastolicIndex!!
                    )

                    holder.oscillometry.drawGraph(data0, data1, data2)
                }
            }
        }

        // Listeners are reassigned on every bind, including to null, so a recycled holder does not
        // keep a previous item's click handlers.
        holder.deleteButton.setOnClickListener(deleteListener)
        holder.favoriteButton.setOnClickListener(favoriteListener)
        holder.editButton.setOnClickListener(editListener)
        holder.restoreButton.setOnClickListener(restoreListener)

        // The star icon and its tint show the favourite state: filled yellow when selected,
        // outlined in unselectedColor otherwise.
        if (selected) {
            holder.favoriteButton.setImageResource(R.drawable.ic_star_black_24dp)
            holder.favoriteButton.setColorFilter(PorterDuffColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP))
        } else {
            holder.favoriteButton.setImageResource(R.drawable.ic_star_border_black_24dp)
            holder.favoriteButton.setColorFilter(PorterDuffColorFilter(unselectedColor!!, PorterDuff.Mode.SRC_ATOP))
        }

        holder.oscillometry.setEditingEnabled(editing)

        if (editing) {
            holder.editButton.setImageResource(R.drawable.ic_close_black_24dp)
        } else {
            holder.editButton.setImageResource(R.drawable.ic_edit_black_24dp)
        }

        // score is treated as a fraction, so 0.874 becomes 87.4 and rounds to "Score: 87%".
        holder.overallScore.text = if (score == null) "No Score" else "Score: ${(score!! * 100).roundToInt()}%"

        if (nibpPulse != null) {
            holder.nibpPulse.text = nibpPulse.toString()
            holder.nibpPulse.visibility = View.VISIBLE
        } else {
            // GONE removes the pulse view from layout, so a recycled row without a pulse shows no
            // stale text.
            holder.nibpPulse.visibility = View.GONE
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var root: View
        lateinit var oscillometry: OscillometryView
        lateinit var deleteButton: ImageButton
        lateinit var favoriteButton: ImageButton
        lateinit var editButton: ImageButton
        lateinit var restoreButton: ImageButton
        lateinit var overallScore: TextView
        lateinit var nibpPulse: TextView


        /**
         * bind reads these lateinit fields, so it throws if they are accessed before this lookup
         * assigns them.
         */
        override fun bindView(itemView: View) {
            root = itemView
            oscillometry = itemView.findViewById(R.id.oscillometry)
            deleteButton = itemView.findViewById(R.id.delete)
            favoriteButton = itemView.findViewById(R.id.favorite)
            editButton = itemView.findViewById(R.id.edit)
            restoreButton = itemView.findViewById(R.id.restore)
            overallScore = itemView.findViewById(R.id.overall_score)
            nibpPulse = itemView.findViewById(R.id.nibp_pulse)
        }
    }
}
