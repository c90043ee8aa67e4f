/*
 * Contract for plotting one kind of measurement on a canvas. mapToAxis turns a point into screen
 * positions in a PointMap, whose fields line up with drawPoint's x, y, w and z. Every default
 * draws nothing or returns null.
 */
package vet.inpulse.android.customviews.graph

import android.graphics.Canvas

import app.async.CursorBooleanReader

interface PointDrawer<T> {
    fun drawPoint(
        point: T,
        x: Float,
        y: Float,
        w: Float?,
        z: Float?,
        canvas: Canvas,
        scale: Float,
        stepX: Float,
        stepY: Float,
    ) {}

    fun mapToAxis(
        point: T,
        canvas: Canvas,
        graphPositionX: Float,
        graphPositionY: Float,
        graphInitialValueX: Int,
        graphInitialValueY: Int,
        horizontalPointStepValue: Int,
        verticalPointStepValue: Int,
        horizontalPoints: Int,
        verticalPoints: Int,
        stepX: Float,
        stepY: Float,
        scale: Float,
    ): PointMap? = null

    /**
     * Null means the drawer gives no axis bound; BpDrawer and FcDrawer override all four.
     */
    fun initialPointX(pointStepValue: Int): Int? = null

    fun initialPointY(pointStepValue: Int): Int? = null

    fun finalPointX(pointStepValue: Int): Int? = null

    fun finalPointY(pointStepValue: Int): Int? = null

    /**
     * The value is divided by pointStepValue as a Float, but initialValue is divided as an Int,
     * which truncates: 95 with a step value of 10 gives 9. A value of 120 with a step of 5f lands
     * 60 right of initialPos.
     */
    fun getX(
        initialPos: Float,
        initialValue: Int,
        value: Float,
        pointStepValue: Int,
        step: Float,
        scale: Float,
    ): Float =
        CursorBooleanReader.mapX(
            (initialValue / pointStepValue).toFloat(),
            step,
            initialPos + ((value / pointStepValue) * step),
            scale,
        )

    /**
     * Works like getX but subtracts the offset, since canvas y grows downward, so larger values
     * sit higher.
     */
    fun getY(
        initialPos: Float,
        initialValue: Int,
        value: Float,
        pointStepValue: Int,
        step: Float,
        scale: Float,
    ): Float =
        CursorBooleanReader.mapY(
            (initialValue / pointStepValue).toFloat(),
            step,
            initialPos - ((value / pointStepValue) * step),
            scale,
        )
}
