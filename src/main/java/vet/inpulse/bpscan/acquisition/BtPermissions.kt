/*
 * Picks the permission list by the running API level, so callers ask only for the set that level
 * enforces.
 */
package vet.inpulse.bpscan.acquisition

import android.Manifest
import android.os.Build

/**
 * The runtime permissions a Bluetooth scan and connection need: from Android 12 (S) on the
 * Bluetooth ones, before it the location that discovery needs.
 */
fun getRequiredBtPermissions(): List<String> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // From API 31 on, scanning and connecting are separate permissions, so both are asked for.
        listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    } else {
        // Before API 31 both location permissions are listed together.
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
