/*
 * Describes a color as three unsigned 8-bit channels, each 0 to 255.
 */
package med.inpulse.communication.core.util

data class RgbColor(
    /**
     * 0..255
     */
    val r: UByte,
    /**
     * 0..255
     */
    val g: UByte,
    /**
     * 0..255
     */
    val b: UByte
) {

    /**
     * Presets set each channel to either 0 or 255, giving fully saturated colors.
     */
    companion object {
        val BLACK = RgbColor(0u, 0u, 0u)
        val WHITE = RgbColor(255u, 255u, 255u)
        val RED = RgbColor(255u, 0u, 0u)
        val GREEN = RgbColor(0u, 255u, 0u)
        val BLUE = RgbColor(0u, 0u, 255u)
        val YELLOW = RgbColor(255u, 255u, 0u)
        val CYAN = RgbColor(0u, 255u, 255u)
        val MAGENTA = RgbColor(255u, 0u, 255u)
    }
}
