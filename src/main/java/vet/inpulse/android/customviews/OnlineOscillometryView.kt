/*
 * Draws a live trace: add queues a sample and schedules a redraw with postInvalidate. Each onDraw
 * moves queued samples into samples, widens the horizontal room if they no longer fit, scales the
 * height to the largest absolute value, and fills the reused lines array with one segment per
 * adjacent pair. clearData restarts with no data and the initial room.
 */
package vet.inpulse.android.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import kotlin.math.abs
import kotlin.math.max
import vet.inpulse.android.customviews.utils.DoubleBufferedArray

/**
 * The oscillometry of the running measurement, drawn as it arrives. The trace starts with room for
 * initialPointsOnScreen samples; when it fills the width, the room grows by growthFactor, so the
 * whole measurement stays in view. The height fits the largest swing so far, around a centre line.
 */
class OnlineOscillometryView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /** Samples are added here and taken into [samples] when the view draws. */
    private val incoming = DoubleBufferedArray<Float>(600 * 60)
    private val samples = ArrayList<Float>()
    /**
     * Segment coordinates, kept between frames and replaced only when too small.
     */
    private var lines = FloatArray(0)

    private val backgroundColor: Int
    private val growthFactor: Float
    private val initialPointsOnScreen: Int
    /**
     * Only grows while drawing; clearData resets it.
     */
    private var pointsOnScreen: Int
    private val linePaint = Paint().apply {
        isAntiAlias = true
        strokeCap = Paint.Cap.ROUND
    }

    init {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.OnlineOscillometryView, 0, 0)
        try {
            backgroundColor = a.getColor(R.styleable.OnlineOscillometryView_oov_backgroundColor, Color.WHITE)
            growthFactor = a.getFloat(R.styleable.OnlineOscillometryView_oov_growthFactor, 1.5f)
            initialPointsOnScreen = a.getInt(R.styleable.OnlineOscillometryView_oov_initialPointsOnScreen, 1000)
            linePaint.color = a.getColor(R.styleable.OnlineOscillometryView_oov_lineColor, Color.BLACK)
            linePaint.strokeWidth = a.getDimension(
                R.styleable.OnlineOscillometryView_oov_lineThickness,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, context.resources.displayMetrics)
            )
        } finally {
            a.recycle()
        }
        pointsOnScreen = initialPointsOnScreen
    }

    fun add(value: Float) {
        incoming.add(value)
        postInvalidate()
    }

    fun clearData() {
        incoming.clear()
        samples.clear()
        pointsOnScreen = initialPointsOnScreen
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        incoming.flip()
        incoming.getAll(samples)
        canvas.drawColor(backgroundColor)
        if (samples.size < 2) {
            return
        }
        // Example: room 1000 with 1001 samples becomes max(1001, 1500) = 1500; the plus one ends
        // the loop even with a growth factor of 1 or below.
        while (samples.size > pointsOnScreen) {
            pointsOnScreen = max(pointsOnScreen + 1, (pointsOnScreen * growthFactor).toInt())
        }

        val centre = height / 2f
        val stepX = width.toFloat() / pointsOnScreen
        val maxSwing = samples.maxOf { abs(it) }
        // Height 400 and stroke 4 leave 196 px of swing, so a peak of 49 gives 4 px per unit; the
        // stroke margin keeps the peak's line inside the view. All-zero samples give scale 0, a
        // flat line at the centre.
        val scaleY = if (maxSwing > 0f) (centre - linePaint.strokeWidth) / maxSwing else 0f
        // Segment i joins sample i to sample i + 1: four coordinates each.
        if (lines.size < (samples.size - 1) * 4) {
            // Sized for the whole room, so the array is replaced only after the room grows.
            lines = FloatArray(pointsOnScreen * 4)
        }
        for (i in 0 until samples.size - 1) {
            lines[i * 4] = i * stepX
            // Subtracting puts positive samples above the centre, since screen y grows downward.
            lines[i * 4 + 1] = centre - samples[i] * scaleY
            lines[i * 4 + 2] = (i + 1) * stepX
            lines[i * 4 + 3] = centre - samples[i + 1] * scaleY
        }
        canvas.drawLines(lines, 0, (samples.size - 1) * 4, linePaint)
    }
}
