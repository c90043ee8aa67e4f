/*
 * Draws a labelled grid and then each point, leaving all point geometry to the drawer. onDraw asks
 * the drawer for the four axis bounds at the current step values, splits the padded area into
 * equal steps, and passes each point the origin and step sizes to map and draw it. Subclasses set
 * points, drawer and steps, then invalidate.
 */
package vet.inpulse.android.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import vet.inpulse.android.customviews.graph.PointDrawer

/**
 * A chart of points over a grid of value steps. The [drawer] gives the axis bounds (its first and
 * last values rounded to whole steps), places each point on the grid and draws it.
 */
abstract class PointLine<T>(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /** Base of the graph drawers: places and draws one kind of point on a [PointLine]. */
    abstract class Point<T> : PointDrawer<T>

    var drawer: Point<T>? = null
    var points: List<T> = emptyList()
    var horizontalStepValue: Int = 1
    var verticalStepValue: Int = 10

    /** Shown centred while there are no points. */
    var emptyText: String? = null

    val gridPaint = Paint().apply { color = Color.LTGRAY }
    val textPaint = Paint().apply {
        color = Color.GRAY
        isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Local copy so the null check holds for the rest of the frame.
        val drawer = drawer
        if (drawer == null || points.isEmpty()) {
            emptyText?.let {
                textPaint.textAlign = Paint.Align.CENTER
                canvas.drawText(it, width / 2f, height / 2f, textPaint)
            }
            return
        }
        // A null bound ends the frame with nothing drawn, not even emptyText.
        val initialX = drawer.initialPointX(horizontalStepValue) ?: return
        val finalX = drawer.finalPointX(horizontalStepValue) ?: return
        val initialY = drawer.initialPointY(verticalStepValue) ?: return
        val finalY = drawer.finalPointY(verticalStepValue) ?: return
        // Step counts by integer division: bounds 60 and 150 at step 10 give 9 steps and 10 grid
        // lines.
        val horizontalPoints = (finalX - initialX) / horizontalStepValue
        val verticalPoints = (finalY - initialY) / verticalStepValue

        // The value labels take the left margin and the step labels the bottom one.
        val textSize = textPaint.textSize
        // The left margin fits finalY's label, taken as the widest, plus half a text size of gap.
        val left = paddingLeft + textPaint.measureText(finalY.toString()) + textSize / 2
        val right = (width - paddingRight).toFloat()
        // One and a half text sizes are kept under the plot for the step labels.
        val bottom = height - paddingBottom - textSize * 1.5f
        val stepX = (right - left) / horizontalPoints
        val stepY = (bottom - paddingTop - textSize / 2) / verticalPoints

        textPaint.textAlign = Paint.Align.RIGHT
        for (i in 0..verticalPoints) {
            val y = bottom - i * stepY
            canvas.drawLine(left, y, right, y, gridPaint)
            // A third of the text size lowers the baseline so the label sits about level with its
            // line.
            canvas.drawText((initialY + i * verticalStepValue).toString(), left - textSize / 2, y + textSize / 3, textPaint)
        }
        textPaint.textAlign = Paint.Align.CENTER
        for (i in 0..horizontalPoints) {
            canvas.drawText((initialX + i * horizontalStepValue).toString(), left + i * stepX, height - paddingBottom - textSize / 4, textPaint)
        }

        for (point in points) {
            val map = drawer.mapToAxis(
                point, canvas, left, bottom, initialX, initialY, horizontalStepValue, verticalStepValue,
                horizontalPoints, verticalPoints, stepX, stepY, 1f,
            ) ?: continue
            drawer.drawPoint(point, map.posX, map.posY, map.posW, map.posZ, canvas, 1f, stepX, stepY)
        }
    }
}
