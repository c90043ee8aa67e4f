package app.geometry

import androidx.compose.ui.platform.j_2
import app.async.StringBuilderFactory

/**
 * An immutable 2D floating-point offset.
 *
 * Both components are packed into a single [Long]: [x] in the upper 32 bits and [y] in the
 * lower 32 bits.
 */
@JvmInline
value class Offset(
    /**
     * Internally we store the x and y values of a [Offset] in a single
     * [Long] value. The getters for [x] and [y] unpack the values when needed.
     */
    @PublishedApi
    internal val packedValue: Long
) {
    /**
     * The horizontal component of the offset.
     *
     * Throws [IllegalStateException] when the offset is [Unspecified].
     *
     * See also:
     *
     * * [Offset.y]
     */
    val x: Float
        inline get() {
            // Compares raw bits, so the check works even though NaN never equals itself as a
            // Float.
            check(packedValue != Unspecified.packedValue) {
                "Offset is unspecified"
            }
            // The shifted high word is cut to 32 bits and reinterpreted as the x float bits.
            return Float.fromBits((packedValue shr 32).toInt())
        }
    /**
     * The vertical component of the offset.
     *
     * Throws [IllegalStateException] when the offset is [Unspecified].
     *
     * See also:
     *
     * * [Offset.x]
     */
    val y: Float
        inline get() {
            check(packedValue != Unspecified.packedValue) {
                "Offset is unspecified"
            }
            // Masking drops the x bits; the low 32 bits are reinterpreted as y.
            return Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())
        }

    /**
     * Reads x and y through their getters; Unspecified is described without reading them.
     */
    override fun toString(): String =
        if (packedValue == Unspecified.packedValue) "Offset.Unspecified" else
        StringBuilderFactory.newStringBuilder("Offset(").append(j_2.C(x)).append(", ").append(j_2.C(y))
            .append(')').toString()

    companion object {
        /**
         * An offset with zero magnitude.
         *
         * This can be used to represent the origin in a coordinate space, or as the identity for
         * the addition operation on Offset.
         */
        val Zero = Offset(j_2.b(0.0f, 0.0f))
        val Infinite = Offset(
            j_2.b(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
        )
        // Both components are NaN; the x and y getters throw for this value.
        val Unspecified = Offset(j_2.b(Float.NaN, Float.NaN))
    }
}
