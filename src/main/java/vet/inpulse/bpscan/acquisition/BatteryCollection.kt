/*
 * Mirrors a battery module's readings onto the sheet's battery icon. Each Normal reading sets the
 * icon's level, tint and charging or depleting image, and any other reading shows the unknown
 * state.
 */
package vet.inpulse.bpscan.acquisition

import android.graphics.PorterDuff
import med.inpulse.communication.core.device.data.BatteryInfo
import med.inpulse.communication.core.device.module.BatteryModule
import vet.inpulse.bpscan.R

internal suspend fun AcquisitionActivity.collectBattery(module: BatteryModule) {
	try {
		setBatteryAsUnknown()
		module.batteryStream()
			.collect { info ->
				when (info) {
					BatteryInfo.Unknown -> setBatteryAsUnknown()
					is BatteryInfo.Normal -> {
						val level = getBatteryLevel(info.charge)
						val isCharging = info.isCharging ?: false

						sheetBinding.battery.setImageLevel(level)

						// The primary tint is used only at level 1 while not charging, and a null
						// charging flag counts as not charging.
						val color = if (level == 1 && !isCharging) primaryColor else secondaryColor
						sheetBinding.battery.setColorFilter(color, PorterDuff.Mode.SRC_IN)

						val batteryImageResource = if (isCharging) R.drawable.battery_charging else R.drawable.battery_depleting
						sheetBinding.battery.setImageResource(batteryImageResource)
					}
				}
			}
	} finally {
		// This runs on cancellation too, so a stopped collection does not leave an old reading on
		// screen.
		setBatteryAsUnknown()
	}
}
