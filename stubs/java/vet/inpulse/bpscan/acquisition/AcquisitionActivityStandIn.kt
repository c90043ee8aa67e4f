// Screens branch only: stands in for acquisition/AcquisitionActivity.kt (issue 12, the acqui branch brings it into
// the build) so that RecordListFragment, which opens records through AcquisitionActivity.startActivity, compiles
// here. Only that builder; the screen itself is empty. Delete this file when the real activity comes in (the
// compiler reports the class twice until then).
package vet.inpulse.bpscan.acquisition

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import java.util.UUID

class AcquisitionActivity : AppCompatActivity() {
    companion object {
        const val KEY_RECORD_ID = "AcquisitionActivity.recordId"

        fun startActivity(context: Context, recordId: UUID? = null) =
            Intent(context, AcquisitionActivity::class.java).apply {
                putExtra(KEY_RECORD_ID, recordId)
            }
    }
}
