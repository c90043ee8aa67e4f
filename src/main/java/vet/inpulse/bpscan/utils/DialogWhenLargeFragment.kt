/*
 * Chooses the dialog style once, when the fragment is created, from the screen's size class.
 */
package vet.inpulse.bpscan.utils

import android.content.res.Configuration
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import vet.inpulse.bpscan.R

/**
 * A dialog on large screens and a full screen on smaller ones, as the platform's DialogWhenLarge
 * themes do for activities; subclasses give its content in onCreateView.
 */
open class DialogWhenLargeFragment : DialogFragment() {

    /**
     * setStyle has effect only before the dialog is created, so it belongs here rather than in a
     * later callback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The app's own theme is not floating, so the dialog window fills the screen.
        if (!resources.configuration.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE)) {
            // STYLE_NO_TITLE drops the dialog's title bar; on large screens the default dialog
            // style stays.
            setStyle(STYLE_NO_TITLE, R.style.MyTheme_DayNight)
        }
    }
}
