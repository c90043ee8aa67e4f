/*
 * Shows the establishment list in picker mode inside a dialog. Its toolbar sets the title and
 * dismisses the dialog on a navigation click.
 */
package vet.inpulse.bpscan.establishments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.utils.DialogWhenLargeFragment
import vet.inpulse.bpscan.utils.putPickerArgs

class EstablishmentPickDialog : DialogWhenLargeFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.pick_dialog, container, false)

        // After recreation the child fragment manager restores the list by itself, so the list is
        // added only when the container is empty, which avoids stacking a second copy.
        if (childFragmentManager.findFragmentById(R.id.container) == null) {
            val fragment = EstablishmentListFragment().putPickerArgs()
            childFragmentManager.beginTransaction()
                .add(R.id.container, fragment)
                .commit()
        }

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getText(R.string.pick_establishment)
        toolbar.setNavigationOnClickListener {
            dismiss()
        }

        return view
    }
}
