// Stand-in, on the acqui branch only, for PatientPickDialog (src/main/java/vet/inpulse/bpscan/patients/PatientPickDialog.kt, the
// screens branch's), which can't come into this build before DialogWhenLargeFragment and the patient list
// fragment do: it opens the pick dialog's frame without the list. Delete this file when the real dialog
// comes into the build (the compiler then reports the class twice).
package vet.inpulse.bpscan.patients

import androidx.fragment.app.DialogFragment
import vet.inpulse.bpscan.R

class PatientPickDialog : DialogFragment(R.layout.pick_dialog)
