package vet.inpulse.bpscan.acquisition

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import med.inpulse.communication.core.device.types.Device
import med.inpulse.communication.core.io.IOOperator
import vet.inpulse.bpscan.R

private class DeviceCollector(private val activity: AcquisitionActivity) : FlowCollector<Device?> {

  /**
   * A null device means disconnected; the button then reflects whether a search is running.
   */
  override suspend fun emit(value: Device?) {
    if (value != null) {
      activity.setAcquireButton()

      // The when must stay exhaustive over IOOperator.Interface; a new interface value stops this
      // compiling until it is given an icon.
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
      // Both branches end with the interface icon hidden, so no stale icon remains after
      // disconnect.
      if (activity.service.isLocating) activity.setSearchingDeviceButton()
      else activity.setSearchDeviceButton()
      activity.sheetBinding.connectionInterface.visibility = View.GONE
    }
  }
}
