package app.textinput

import androidx.compose.ui.text.input.PlatformTextInputService
import java.util.concurrent.atomic.AtomicReference

/**
 * Keeps the platform service passed in as a public property.
 */
class TextInputHandler(val platformTextInputService: PlatformTextInputService) {
    init {
        // the session holder is created but not kept
        AtomicReference<Any?>(null)
    }
}
