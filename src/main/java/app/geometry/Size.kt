package app.geometry

import androidx.compose.ui.util.packFloats

/**
 * A 2D floating-point size class.
 */
@JvmInline
value class Size(
    /**
     * Internally we represent the size as two [Float] values in a single [Long]:
     * the width in the upper 32 bits and the height in the lower 32 bits.
     */
    val packedValue: Long
) {
    /** The horizontal extent of this size. */
    val width: Float
        inline get() {
            // Compares raw bits, because NaN never equals itself as a Float.
            check(packedValue != Unspecified.packedValue) {
                "Size is unspecified"
            }
            return Float.fromBits((packedValue shr 32).toInt())
        }
    /** The vertical extent of this size. */
    val height: Float
        inline get() {
            check(packedValue != Unspecified.packedValue) {
                "Size is unspecified"
            }
            // Masking drops the width bits; the low 32 bits are reinterpreted as height.
            return Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())
        }

    companion object {
        val Zero = Size(packFloats(0.0f, 0.0f))
        /**
         * Both halves are NaN; width and height throw for this value.
         */
        val Unspecified = Size(packFloats(Float.NaN, Float.NaN))
    }
}
