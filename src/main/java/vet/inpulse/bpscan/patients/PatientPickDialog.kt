/*
 * Shows the patient list in picker mode inside the pick_dialog layout, with a toolbar whose
 * navigation button dismisses the dialog.
 */
package vet.inpulse.bpscan.patients

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.utils.DialogWhenLargeFragment

class PatientPickDialog : DialogWhenLargeFragment()  {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentFragment = PatientListFragment().apply {
            // This is the same key that PatientListFragmentArgs.fromBundle reads.
            arguments = Bundle().apply { putBoolean("isPicker", true) }
        }
        val view = inflater.inflate(R.layout.pick_dialog, container, false).apply {
            val transaction = childFragmentManager.beginTransaction()
            // The list is added only when the container is empty, so a recreated dialog does not
            // stack a second copy. The transaction is committed either way.
            if (childFragmentManager.findFragmentById(R.id.container) == null) transaction.add(R.id.container, contentFragment)
            transaction.commit()
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            toolbar.title = getText(R.string.pick_patient)
            toolbar.setNavigationOnClickListener { v -> onNavigationClick(this@PatientPickDialog, v) }
        }
        return view
    }

    companion object {
        @JvmStatic
        fun onNavigationClick(dialog: PatientPickDialog, v: View) { dialog.dismiss() }
    }
}
