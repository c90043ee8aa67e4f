/*
 * Forwards each call to Glide.with, so requests made through GlideApp follow the given fragment's
 * or view's lifecycle.
 */
package vet.inpulse.bpscan.glide

import android.view.View
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide

/**
 * The app's entry to Glide's request builders, under the name Glide's annotation processor gives
 * the API it generates for an AppGlideModule (BpScanGlideModule adds no options to it).
 */
object GlideApp {
    fun with(fragment: Fragment) = Glide.with(fragment)

    fun with(view: View) = Glide.with(view)
}
