/*
 * Two collectors react to the current device, where null means that no device is present.
 * DeviceCollector updates the sheet. With a device, it sets the acquire button and shows an icon
 * for the connection interface. Without one, it picks the searching or search button from the
 * service's locating state and hides the icon. DeviceConnectionSnackbarCollector announces each
 * emission with a short snackbar that names the device family and interface, or says the device is
 * disconnected.
 */
package vet.inpulse.bpscan.acquisition

import android.view.View
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.flow.FlowCollector
import med.inpulse.communication.core.device.DeviceType
import med.inpulse.communication.core.device.types.Device
import med.inpulse.communication.core.io.IOOperator
import vet.inpulse.bpscan.R

internal class DeviceCollector(private val activity: AcquisitionActivity) : FlowCollector<Device?> {

  override suspend fun emit(value: Device?) {
    if (value != null) {
      activity.setAcquireButton()

      // This when is an expression with no else, so every interface value needs a branch, both
      // here and in the snackbar's name lookup.
      val interfaceDrawable = when (value.`interface`) {
        IOOperator.Interface.USB_SERIAL, IOOperator.Interface.USB_HID -> {
          R.drawable.ic_usb_black_24dp
        }
        IOOperator.Interface.BLUETOOTH_DONGLE, IOOperator.Interface.BLUETOOTH_NATIVE -> {
          R.drawable.ic_bluetooth_black_24dp
        }
        IOOperator.Interface.SOCKET_TCP -> {
          R.drawable.ic_wifi_black_24dp
        }
      }
      activity.sheetBinding.connectionInterface.setImageResource(interfaceDrawable)
      activity.sheetBinding.connectionInterface.visibility = View.VISIBLE
    } else {
      // The searching button is shown while the service is locating, and the search button
      // otherwise.
      if (activity.service.isLocating()) activity.setSearchingDeviceButton()
      else activity.setSearchDeviceButton()
      activity.sheetBinding.connectionInterface.visibility = View.GONE
    }
  }
}

class DeviceConnectionSnackbarCollector(private val activity: AcquisitionActivity) : FlowCollector<Device?> {
    override suspend fun emit(value: Device?) {

        val snackbar = if (value != null) {
            // Any device type outside the four listed gets an empty family name.
            val deviceType = when (value.deviceInfo.deviceType) {
                DeviceType.INMONITOR_20, DeviceType.INMONITOR_BASIC -> "INmonitor"
                DeviceType.BPSCAN, DeviceType.BPSCAN_V2 -> "BP Scan"
                else -> ""
            }

            val interfaceName = when (value.`interface`) {
                IOOperator.Interface.USB_SERIAL, IOOperator.Interface.USB_HID -> "USB"
                IOOperator.Interface.BLUETOOTH_DONGLE, IOOperator.Interface.BLUETOOTH_NATIVE -> "Bluetooth"
                IOOperator.Interface.SOCKET_TCP -> "Wi-Fi"
            }

            with(activity) {
                // For example, a BPSCAN_V2 device over SOCKET_TCP gives the connected_to text,
                // then " BP Scan ", then the through text, then " Wi-Fi".
                Snackbar.make(
                    sheetBinding.root,
                    getString(R.string.connected_to) + " " + deviceType + " " + getString(R.string.through) + " "+interfaceName,
                    Snackbar.LENGTH_SHORT
                )
            }
        } else {
            Snackbar.make(activity.sheetBinding.root, "Disconnected", Snackbar.LENGTH_SHORT)
        }

        snackbar.show()

    }
}
