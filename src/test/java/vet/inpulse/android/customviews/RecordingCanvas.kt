/*
 * Lets tests check a view's drawn geometry without pixels. The overridden line and text calls
 * store records instead of drawing, and drawLines goes through drawLine.
 */
package vet.inpulse.android.customviews

import android.graphics.Canvas
import android.graphics.Paint

/** Keeps the lines and texts a view draws, in order. */
class RecordingCanvas : Canvas() {
    class Line(val startX: Float, val startY: Float, val stopX: Float, val stopY: Float, val paint: Paint)
    class Text(val text: String, val x: Float, val y: Float, val align: Paint.Align, val after: Line?)

    val lines = mutableListOf<Line>()
    val texts = mutableListOf<Text>()

    override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) {
        lines += Line(startX, startY, stopX, stopY, paint)
    }

    override fun drawLines(pts: FloatArray, offset: Int, count: Int, paint: Paint) {
        // pts holds four floats per line and count counts floats, so offset 0 with count 8 makes
        // two lines.
        for (i in offset until offset + count step 4) drawLine(pts[i], pts[i + 1], pts[i + 2], pts[i + 3], paint)
    }

    override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
        texts += Text(text, x, y, paint.textAlign, lines.lastOrNull())
    }
}
