/*
 * Opens the app the way its launcher would and saves what ends up on screen. Starting from
 * LaunchActivity, it follows each activity that the current one starts, then idles the main
 * looper. It draws the final window, and any dialog showing over it, into target/screen.png.
 * Finally it prints every visible text or hint in both.
 */
package vet.inpulse.bpscan

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.BeforeClass
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServersRule
import vet.inpulse.bpscan.account.ShadowAuthenticatingAccountManager

/**
 * The README's start command (not a test: Surefire runs it only when named with -Dtest=StartApp).
 * Starts the server stand-ins, turns the virtual device on, launches the app from its launcher in
 * Robolectric (with the host's account service: ShadowAuthenticatingAccountManager), follows the screens it opens, then writes target/screen.png and prints the texts shown.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = [ShadowAuthenticatingAccountManager::class])
class StartApp {
    @Test
    fun start() {
        var activity: Activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // At most five hops, each after two seconds of looper time; return@repeat only skips a
        // round in which nothing was started, so a chain shorter than five just idles through the
        // remaining rounds.
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
            val next = shadowOf(activity).nextStartedActivity ?: return@repeat
            // The started intent names its activity class by string, so the class is loaded
            // reflectively and rebuilt with that same intent so its extras reach the new screen.
            val target = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(target, next).setup().get()
        }
        // One more two-second idle lets the last activity finish its posted work before it is
        // drawn.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        val root = activity.window.decorView
        // Bitmap.createBitmap rejects a zero width or height, so an unlaid-out decor view still
        // gets a 1×1 bitmap instead of an exception.
        val screen = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(screen)
        root.draw(canvas)
        // The dialog's window is separate from the activity's decor view, so it is drawn on top
        // only when the latest dialog is still showing.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        dialog?.let {
            // Centres the dialog: a 360×640 root with a 300×200 dialog shifts the canvas by (30,
            // 220).
            canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
            it.draw(canvas)
        }
        val file = File("target/screen.png")
        file.outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${activity.javaClass.simpleName} (${root.width}x${root.height}) -> ${file.absolutePath}")
        (texts(root) + (dialog?.let { texts(it) } ?: emptyList())).forEach { println("  $it") }
    }

    /**
     * Walks the view tree depth first, in child order, and skips any subtree that is not shown.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        // A non-blank text wins; otherwise the hint is shown in brackets; a view with neither adds
        // nothing.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() } ?: view.hint?.let { "[$it]" })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIns = StandInServersRule()

        @JvmStatic
        @BeforeClass
        fun turnTheVirtualDeviceOn() {
            // Set before start() builds any activity, so the app reads the virtual-device flag as
            // true.
            System.setProperty("bpscan.virtualDevice", "true")
        }
    }
}
