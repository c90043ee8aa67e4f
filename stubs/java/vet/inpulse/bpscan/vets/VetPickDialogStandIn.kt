// Stand-in, on the acqui branch only, for VetPickDialog (src/main/java/vet/inpulse/bpscan/vets/VetPickDialog.kt, the
// screens branch's), which can't come into this build before DialogWhenLargeFragment and the vet list
// fragment do: it opens the pick dialog's frame without the list. Delete this file when the real dialog
// comes into the build (the compiler then reports the class twice).
package vet.inpulse.bpscan.vets

import androidx.fragment.app.DialogFragment
import vet.inpulse.bpscan.R

class VetPickDialog : DialogFragment(R.layout.pick_dialog)
