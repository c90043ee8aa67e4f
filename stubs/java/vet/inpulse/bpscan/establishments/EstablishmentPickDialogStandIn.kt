// Stand-in, on the acqui branch only, for EstablishmentPickDialog (src/main/java/vet/inpulse/bpscan/establishments/EstablishmentPickDialog.kt, the
// screens branch's), which can't come into this build before DialogWhenLargeFragment and the establishment list
// fragment do: it opens the pick dialog's frame without the list. Delete this file when the real dialog
// comes into the build (the compiler then reports the class twice).
package vet.inpulse.bpscan.establishments

import androidx.fragment.app.DialogFragment
import vet.inpulse.bpscan.R

class EstablishmentPickDialog : DialogFragment(R.layout.pick_dialog)
