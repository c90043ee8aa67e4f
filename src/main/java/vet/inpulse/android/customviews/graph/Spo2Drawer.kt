/*
 * Draws SpO2 readings on a point-line graph as a stroked square with the reading's number centred
 * inside it. The constructor takes the data range (first and last X and Y values), which the
 * initialPoint and finalPoint overrides widen to step-aligned axis bounds. For each point,
 * mapToAxis turns time into X and value into Y through the inherited getX and getY helpers.
 * drawPoint then hands the resulting canvas position to drawSpo2 with the two paints built when
 * the object is constructed.
 */
package vet.inpulse.android.customviews.graph

import android.graphics.Canvas
import android.graphics.Paint

import vet.inpulse.android.customviews.PointLine

class Spo2Drawer(
    val scale: Float,
    private val firstValueX: Int,
    private val lastValueX: Int,
    private val firstValueY: Int,
    private val lastValueY: Int,
    val paint: Paint
) :
    PointLine.Point<Spo2Measurement>() {

    /**
     * Half the square's side length before scaling, so the drawn square is 2 × 36 × scale wide.
     */
    var spo2SquareSize = 36f
    var squareMeasurementStrokeWidth = 4f
    var squareMeasurementColor = paint.color
    /**
     * The paint copies the var values once, at construction; assigning squareMeasurementColor or
     * the stroke width later does not change this paint.
     */
    val squareMeasurementPaint = Paint().apply {
        color = squareMeasurementColor
        style = Paint.Style.STROKE
        textAlign = Paint.Align.CENTER
        strokeWidth = squareMeasurementStrokeWidth
    }

    var textMeasurementSize = paint.textSize
    var textMeasurementColor = paint.color
    /**
     * Built once from textMeasurementSize and textMeasurementColor, which start from the
     * constructor paint's text size and colour.
     */
    val textMeasurementPaint = Paint().apply {
        textSize = textMeasurementSize
        color = textMeasurementColor
        textAlign = Paint.Align.CENTER
        isFakeBoldText = true
    }

    private fun drawSpo2(
        canvas: Canvas,
        measureMent: Int,
        positionX: Float,
        positionY: Float,
        measurementPaint: Paint,
        squarePaint: Paint,
    ) {
        val text = measureMent.toString()
        // Example: with scale 1 the square spans from 36 left of positionX to 36 right of it, and
        // likewise above and below positionY.
        val squareSize = spo2SquareSize * scale
        val top = positionY - squareSize
        val bottom = positionY + squareSize
        val left = positionX - squareSize
        val right = positionX + squareSize

        canvas.drawRect(
            left,
            top,
            right,
            bottom,
            squarePaint
        )
        // The baseline is positionY plus half of squareSize, which lowers the centred text so it
        // sits roughly in the middle of the square.
        canvas.drawText(
            text.toString(),
            positionX,
            positionY + (positionY - top) / 2,
            measurementPaint
        )
    }


    override fun finalPointX(pointStepValue: Int): Int {
        // This works out to lastValueX + step − lastValueX % step. Example: 47 with step 10 gives
        // 50, and 50 gives 60, so an aligned value still moves one full step further.
        return lastValueX + ((lastValueX % pointStepValue - pointStepValue) * -1)
    }

    override fun finalPointY(pointStepValue: Int): Int {
        // Alignment here is to multiples of 10, whatever the step. Example: 97 gives 100, and 100
        // with step 5 gives 105.
        return if (lastValueY % 10 == 0) {
            lastValueY + pointStepValue
        } else {
            lastValueY + ((lastValueY % 10 - 10) * -1)
        }
    }

    override fun initialPointX(pointStepValue: Int): Int {
        // mod floors toward the lower multiple even for negatives. Example: 47 with step 10 gives
        // 40, and −3 gives −10.
        return firstValueX - firstValueX.mod(pointStepValue)
    }

    override fun initialPointY(pointStepValue: Int): Int {
        return firstValueY - firstValueY.mod(pointStepValue)
    }

    override fun drawPoint(
        point: Spo2Measurement,
        valueX: Float,
        valueY: Float,
        lastValueX: Float?,
        lastValueY: Float?,
        canvas: Canvas,
        scale: Float,
        scaledHorizontalStep: Float,
        scaledVerticalStep: Float
    ) {
        // The size comes from the constructor's scale, and the previous-point arguments are not
        // read, so every square is drawn on its own.
        drawSpo2(
            canvas,
            point.value,
            valueX,
            valueY,
            textMeasurementPaint,
            squareMeasurementPaint
        )
    }

    override fun mapToAxis(
        point: Spo2Measurement,
        canvas: Canvas,
        originPositionX: Float,
        originPositionY: Float,
        initialValueX: Int,
        initialValueY: Int,
        horizontalStepValue: Int,
        verticalStepValue: Int,
        numHorizontalSteps: Int,
        numVerticalSteps: Int,
        scaledHorizontalStep: Float,
        scaledVerticalStep: Float,
        scale: Float
    ): PointMap? {
        val getX: Float = getX(
            originPositionX,
            initialValueX,
            point.time,
            horizontalStepValue,
            scaledHorizontalStep,
            scale
        )
        val getY: Float = getY(
            originPositionY,
            initialValueY,
            point.value.toFloat(),
            verticalStepValue,
            scaledVerticalStep,
            scale
        )
        // X comes from the reading's time and Y from its value; the last two PointMap fields are
        // left null.
        return PointMap(getX, getY, null, null)
    }

}
