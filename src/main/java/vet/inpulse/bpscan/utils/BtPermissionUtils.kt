/*
 * Turns the permission list into the array EasyPermissions takes and checks it against the
 * activity.
 */
package vet.inpulse.bpscan.utils

import android.app.Activity
import pub.devrel.easypermissions.EasyPermissions
import vet.inpulse.bpscan.acquisition.getRequiredBtPermissions

/**
 * The runtime permissions the device search needs (getRequiredBtPermissions), as the acquisition
 * screen asks for them.
 */
object BtPermissionUtils {
    /**
     * Rebuilt on each read, so it always follows getRequiredBtPermissions for the running API
     * level.
     */
    val bluetoothPermissions: Array<String>
        get() = getRequiredBtPermissions().toTypedArray()

    /**
     * True only when every listed permission is already granted.
     */
    fun checkHasAllBtPermissions(activity: Activity): Boolean =
        EasyPermissions.hasPermissions(activity, *bluetoothPermissions)
}
