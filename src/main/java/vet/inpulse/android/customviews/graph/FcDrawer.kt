package vet.inpulse.android.customviews.graph

import android.graphics.Canvas
import android.graphics.Paint

import vet.inpulse.android.customviews.PointLine

class FcDrawer(
    private val scale: Float,
    private val firstValueX: Int,
    private val lastValueX: Int,
    private val firstValueY: Int,
    private val lastValueY: Int,
    val paint: Paint,
) : PointLine.Point<FcMeasurement>() {
    var fcRoundColor: Int = paint.color
    val fcRoundPaint =
        Paint().apply {
            color = fcRoundColor
        }
    /**
     * The circle radius is this value times the constructor scale, not the scale passed to
     * drawPoint.
     */
    var fcSize: Float = 6 * 4f

    private fun drawFc(
        canvas: Canvas,
        positionX: Float,
        positionY: Float,
        circleSize: Float,
        paint: Paint,
    ) {
        canvas.drawCircle(positionX, positionY, circleSize * scale, paint)
    }

    override fun drawPoint(
        point: FcMeasurement,
        x: Float,
        y: Float,
        w: Float?,
        z: Float?,
        canvas: Canvas,
        scale: Float,
        stepX: Float,
        stepY: Float,
    ) {
        // Draws with the constructor paint; fcRoundPaint is not used here.
        drawFc(
            canvas,
            x,
            y,
            fcSize,
            paint,
        )
    }

    /**
     * When firstValueX is an exact multiple of pointStepValue, the mask is 0 and firstValueX is
     * returned unchanged.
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
     * An exact multiple of pointStepValue is returned unchanged, the same as in initialPointX.
     */
    override fun initialPointY(pointStepValue: Int): Int? =
        firstValueY - (
            ((firstValueY % pointStepValue) + pointStepValue.and((
                ((firstValueY % pointStepValue xor pointStepValue) and
                    (-(firstValueY % pointStepValue) or (firstValueY % pointStepValue)) shr 31)
            )))
        )

    /**
     * Adds pointStepValue minus the remainder, so an exact multiple still gains a full step, and
     * 40 with step 10 gives 50.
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
     * The remainder uses a fixed 10: 123 gives 130, and 120 with step 20 gives 140.
     */
    override fun finalPointY(pointStepValue: Int): Int? =
        lastValueY +
            if (lastValueY % 10 == 0) {
                pointStepValue
            } else {
                ((lastValueY % 10) - 10) * -1
            }

    override fun mapToAxis(
        point: FcMeasurement,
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
        val posY =
            getY(graphPositionY, graphInitialValueY, point.value.toFloat(), verticalPointStepValue, stepY, scale)

        // The measurement has a single value, so posW and posZ are null; drawPoint here does not
        // read them.
        return PointMap(
            posX = posX,
            posY = posY,
            posW = null,
            posZ = null,
        )
    }
}
