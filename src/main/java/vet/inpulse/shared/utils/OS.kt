/*
 * Detects the host OS once, lazily, from the lowercased os.name property.
 */
package vet.inpulse.shared.utils

enum class OS {
    WIN,
    MAC,
    LINUX,
    OTHER;

    companion object {
        @JvmStatic
        val current by lazy {
            val operSys = System.getProperty("os.name", "generic").lowercase()
            // Mac is tested first because "darwin" contains "win" and would otherwise give WIN.
            when {
                "mac" in operSys || "darwin" in operSys -> MAC
                "win" in operSys -> WIN
                "nux" in operSys -> LINUX
                else -> OTHER
            }
        }
    }
}
