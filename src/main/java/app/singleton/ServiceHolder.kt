package app.singleton

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

object ServiceHolder {
    /**
     * The cast fails at first access if the call returns anything other than ProvidableCompositionLocal.
     */
    val instance = staticCompositionLocalOf { null } as ProvidableCompositionLocal<*>
}
