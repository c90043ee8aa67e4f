/*
 * Single-method callback contract that hands a result Bundle to its implementer.
 */
package vet.inpulse.bpscan.utils

import android.os.Bundle

interface NavigationResult {
    fun onNavigationResult(result: Bundle)
}
