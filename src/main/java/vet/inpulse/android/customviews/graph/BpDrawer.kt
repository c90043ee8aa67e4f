package vet.inpulse.android.customviews.graph

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

import vet.inpulse.android.customviews.PointLine

class BpDrawer(
    val scale: Float,
    private val firstValueX: Int,
    private val lastValueX: Int,
    private val firstValueY: Int,
    private val lastValueY: Int,
    val paint: Paint,
) : PointLine.Point<BpMeasurement>() {
    /**
     * Half-extents in pixels: each triangle spans twice this width and height around its tip
     * position.
     */
    var triangleWidth: Float = 7 * 4f
    var triangleHeight: Float = 7 * 4f
    /**
     * Half-length of each stroke of the X that marks the average, so the X is twice this value
     * across.
     */
    var avgLineSize: Float = 3 * 6f
    var bpLineMeasurementStrokeWidth: Float = 6f
    var bpAverageStrokeWidth: Float = 12f
    var bpAverageColor: Int = paint.color
    /**
     * Color and stroke width are read once, when the object is built, so changing bpAverageColor
     * or bpAverageStrokeWidth later does not change this paint.
     */
    val bpAveragePaint =
        Paint().apply {
            color = bpAverageColor
            strokeWidth = bpAverageStrokeWidth
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
        }
    var bpLineColor: Int = paint.color
    /**
     * Reads bpLineColor and bpLineMeasurementStrokeWidth only at construction, so later changes to
     * them have no effect here.
     */
    val bpLineMeasurementPaint =
        Paint().apply {
            color = bpLineColor
            strokeWidth = bpLineMeasurementStrokeWidth
            style = Paint.Style.STROKE
        }
    var bpTriangleColor: Int = paint.color
    /**
     * Reads bpTriangleColor only at construction, so later changes to it have no effect here.
     */
    val trianglePaint =
        Paint().apply {
            color = bpTriangleColor
            isAntiAlias = true
        }
    /**
     * One path is reused for every triangle; drawTriangle resets it before each use.
     */
    private val trianglePath: Path = Path()

    private fun drawBp(
        canvas: Canvas,
        x: Float,
        systolic: Float,
        diastolic: Float,
        avg: Float,
        linePaint: Paint,
        triaglePaint: Paint,
    ) {
        // The built path points up, so turning it 180 degrees at the systolic end makes it point
        // down toward the diastolic end.
        drawTriangle(canvas, x, systolic, triangleWidth, triangleHeight, 180f, trianglePath, triaglePaint)
        canvas.drawLine(x, systolic, x, diastolic, linePaint)
        drawTriangle(canvas, x, diastolic, triangleWidth, triangleHeight, 0f, trianglePath, triaglePaint)
        // The next two diagonals cross at (x, avg) and draw an X that marks the average.
        canvas.drawLine(x - avgLineSize, avg - avgLineSize, x + avgLineSize, avg + avgLineSize, bpAveragePaint)
        canvas.drawLine(x + avgLineSize, avg - avgLineSize, x - avgLineSize, avg + avgLineSize, bpAveragePaint)
    }

    private fun drawTriangle(
        canvas: Canvas,
        posX: Float,
        posY: Float,
        width: Float,
        height: Float,
        rotateAngle: Float,
        path: Path,
        paint: Paint,
    ) {
        // Set up triangle path according to three points
        path.reset()
        path.moveTo(posX - width, posY + height)
        path.lineTo(posX, posY - height)
        path.lineTo(posX + width, posY + height)
        path.lineTo(posX - width, posY + height)
        path.close()
        // The canvas is turned around the tip and turned back after drawing, so later drawing on
        // the same canvas is not left rotated.
        canvas.rotate(rotateAngle, posX, posY)
        canvas.drawPath(path, paint)
        canvas.rotate(-rotateAngle, posX, posY)
    }

    override fun drawPoint(
        point: BpMeasurement,
        x: Float,
        y: Float,
        w: Float?,
        z: Float?,
        canvas: Canvas,
        scale: Float,
        stepX: Float,
        stepY: Float,
    ) {
        // w and z must be non-null because they carry the diastolic and average positions set by
        // mapToAxis; a null here throws.
        drawBp(canvas, x, y, w!!, z!!, bpLineMeasurementPaint, trianglePaint)
    }

    /**
     * When firstValueX is an exact multiple of pointStepValue, the mask is 0 and firstValueX is
     * returned unchanged, for example 40 with step 10 gives 40.
     */
    override fun initialPointX(pointStepValue: Int): Int? {
        // (initialValue - (initialValue % horizontalPointStepValue)) will find remainder of initial measure ability
        // of horizontal when drawing the bottom scale the reference to start drawing is the previously found initial
        // value remainder the subtraction of this difference with the measure ability will reveal the correct initial 
        // value ability when the difference is equal to 0 the initial value will always be -horizontalPointStepValue
        // than the first value marked, so then we add it back and the subtract when it's different from 0 what is the 
        // correct issue marked as above
        return firstValueX - (
            (firstValueX % pointStepValue) + pointStepValue.and((
                ((firstValueX % pointStepValue xor pointStepValue) and
                    (-(firstValueX % pointStepValue) or (firstValueX % pointStepValue)) shr 31)
            ))
        )
    }

    /**
     * Same mask as initialPointX: an exact multiple, such as 40 with step 10, is returned
     * unchanged.
     */
    override fun initialPointY(pointStepValue: Int): Int? =
        firstValueY - (
            ((firstValueY % pointStepValue) + pointStepValue.and((
                ((firstValueY % pointStepValue xor pointStepValue) and
                    (-(firstValueY % pointStepValue) or (firstValueY % pointStepValue)) shr 31)
            )))
        )

    /**
     * Adds pointStepValue minus the remainder, so 43 with step 10 gives 50, and an exact multiple
     * 40 still gains a full step and gives 50.
     */
    override fun finalPointX(pointStepValue: Int): Int? {
        // (initialValue + ((horizontalPointStepValue - (initialValue % horizontalPointStepValue))
        // will add the missing variation so the last value will be drawn the repeat the process explained on
        // "initialvalueY" regarding import decision of when or not add a full horizontalPointStepValue
        // (-(-horizontalPointStepValue+10)=-10 instead (-(-horizontalPointStepValue-10)=30 when the value is
        // different from multiple of 10)) then subtract because the value of the difference is negative
        return lastValueX + (((lastValueX % pointStepValue) - pointStepValue) * -1)
    }

    /**
     * The remainder is taken against a fixed 10, not pointStepValue, and a full pointStepValue is
     * added only on a multiple of 10: 120 with step 20 gives 140, 123 gives 130.
     */
    override fun finalPointY(pointStepValue: Int): Int? =
        lastValueY +
            if (lastValueY % 10 == 0) {
                pointStepValue
            } else {
                ((lastValueY % 10) - 10) * -1
            }

    override fun mapToAxis(
        point: BpMeasurement,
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
    ): PointMap {
        val posX =
            getX(graphPositionX, graphInitialValueX, point.time, horizontalPointStepValue, stepX, scale)
        val systolicY =
            getY(graphPositionY, graphInitialValueY, point.systolic.toFloat(), verticalPointStepValue, stepY, scale)

        val diastolicY =
            getY(graphPositionY, graphInitialValueY, point.diastolic.toFloat(), verticalPointStepValue, stepY, scale)

        val avgY =
            getY(graphPositionY, graphInitialValueY, point.avg.toFloat(), verticalPointStepValue, stepY, scale)

        // The diastolic position goes in posW and the average in posZ; drawPoint reads them back
        // in that order.
        return PointMap(
            posX = posX,
            posY = systolicY,
            posW = diastolicY,
            posZ = avgY,
        )
    }
}
