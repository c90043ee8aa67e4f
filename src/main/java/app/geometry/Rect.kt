package app.geometry

import androidx.compose.ui.platform.j_2
import app.async.StringBuilderFactory

/**
 * Immutable, 2D, axis-aligned, floating-point rectangle whose coordinates
 * are relative to a given origin.
 *
 * See also:
 *
 *  * [Offset], the corresponding class for points.
 */
data class Rect(
    /** The offset of the left edge of this rectangle from the x axis. */
    val left: Float,
    /** The offset of the top edge of this rectangle from the y axis. */
    val top: Float,
    /** The offset of the right edge of this rectangle from the x axis. */
    val right: Float,
    /** The offset of the bottom edge of this rectangle from the y axis. */
    val bottom: Float
) {
    /**
     * Fields are printed in left, top, right, bottom order.
     */
    override fun toString(): String =
        StringBuilderFactory.newStringBuilder("Rect.fromLTRB(").append(j_2.C(left)).append(", ").append(j_2.C(top))
            .append(", ").append(j_2.C(right)).append(", ").append(j_2.C(bottom)).append(')').toString()

    /**
     * Zero has no width or height and sits at the origin.
     */
    companion object {
        /** A rectangle with left, top, right, and bottom edges all at zero. */
        val Zero = Rect(0.0f, 0.0f, 0.0f, 0.0f)
    }
}
