/*
 * Wraps the system request to turn Bluetooth on as an activity-result contract; the input intent
 * is ignored, and the result is true only when the answer comes back RESULT_OK.
 */
package vet.inpulse.shared.android

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

public class RequestBluetoothEnable: ActivityResultContract<Intent?, Boolean>() {
    override fun createIntent(context: Context, input: Intent?): Intent {
        return Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return resultCode == Activity.RESULT_OK
    }
}
