/*
 * Extension helpers for an Activity's screen metrics and for a Material bottom sheet attached to a
 * view. The status bar height comes from the platform dimen resource, with a density-scaled
 * fallback. Each sheet helper sets hideable before it sets the target state.
 */
package vet.inpulse.bpscan.acquisition

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.ceil
import kotlin.math.roundToInt

fun Activity.getStatusBarHeight(): Int {
    var result = 0
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
        result = resources.getDimensionPixelSize(resourceId);
    } else {
        // The fallback is 24dp from M on and 25dp before, scaled by density and rounded up; for
        // example, 24 × 2.75 = 66px.
        result = ceil((if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            24
        else 25) * resources.displayMetrics.density).toInt()
    }
    return result;
}

fun Activity.convertDpToPixel(dp: Float): Int{
    val density: Float = resources
        .displayMetrics
        .densityDpi.toFloat()
    // This scales by densityDpi over the 160 baseline; for example, 480 / 160 × 8dp = 24px.
    val pixels = density / DisplayMetrics.DENSITY_DEFAULT * dp
    return pixels.roundToInt()

}

fun View.bottomSheetHide() {
    val sheetBehavior = BottomSheetBehavior.from(this)
    sheetBehavior.isHideable = true//important to be able to hide sheet
    sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
}

fun View.bottomSheetExpand() {
    val sheetBehavior = BottomSheetBehavior.from(this)
    sheetBehavior.isHideable = false
    sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
}

fun View.bottomSheetCollapse() {
    val sheetBehavior = BottomSheetBehavior.from(this)
    sheetBehavior.isHideable = false
    sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
}
