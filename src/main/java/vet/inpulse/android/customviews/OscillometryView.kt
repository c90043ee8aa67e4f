/*
 * Plots an oscillometry trace, and an optional envelope on the same scale, against a pressure
 * axis, with three draggable vertical markers and a legend giving the pressure at each. drawGraph
 * stores the sample and pressure lists, builds six axis labels, measures text paddings and flags
 * the paths for rebuilding; onSizeChanged allocates the cached bitmap and sets the same flag.
 * onDraw rebuilds the paths into that bitmap only while the flag is set, then paints labels, axis,
 * markers and legend over it every frame. Marker positions are sample indexes, turned into pixels
 * by indexToView and back by viewToIndex, and dragging works only after setEditingEnabled(true).
 */
package vet.inpulse.android.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.roundToInt

class OscillometryView : View {

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    interface BarListener {
        fun onBarsMoved(systolic: Int, mean: Int, diastolic: Int)
    }

    /**
     * index is a position in the oscillometry sample list, not a pixel or a pressure; color paints
     * both the marker line and its legend line.
     */
    data class Bar (var index: Int, var color: Int)

    // CONSTANTS
    companion object {
        /**
         * Minimum pixel gap: a touch must land closer than this to a marker to select it, and a
         * dragged marker is kept at least this far from every other marker.
         */
        @JvmStatic
        val PIXEL_LIMIT: Int = 30
        /**
         * Legend names are matched to bars by list position, so their order must follow bars.
         */
        @JvmStatic
        val LEGEND_NAMES = listOf("SIS", "MED", "DIA")
    }

    // VARIABLES
    var barListener: ((Int, Int, Int) -> Unit)? = null
    /**
     * Checked first in onTouchEvent; while false every touch is declined and markers move only
     * through setBarIndexes.
     */
    private var editingEnabled: Boolean = false
    /**
     * Zero until the first onSizeChanged; every pixel mapping uses these.
     */
    private var canvasWidth: Int = 0
    private var canvasHeight: Int = 0
    /**
     * Holds the rendered trace and envelope so frames need not redraw the paths; replaced on every
     * resize.
     */
    private var bitmap: Bitmap? = null
    private var oscillometry: List<Float>? = null
    private var envelope: List<Float>? = null
    private var pressures: List<Float>? = null
    /**
     * Set by drawGraph and onSizeChanged, cleared by onDraw once the paths are rebuilt; moving
     * markers does not set it.
     */
    private var shouldGeneratePath: Boolean = false
    /**
     * Used only for the edit-mode placeholder text.
     */
    private val foreground: Paint = Paint().apply { color = Color.BLACK }

    /**
     * Also paints the legend border.
     */
    private val mainAxis: Paint = Paint().apply {
        color = Color.BLACK
        strokeWidth = 2f
        isAntiAlias = true
    }

    private val subAxis: Paint = Paint().apply {
        color = Color.LTGRAY
        isAntiAlias = true
    }

    private val graph: Paint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.BLUE
        strokeWidth = 2f
        isAntiAlias = true
    }

    private val envelopePaint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.BLACK
        strokeWidth = 2f
        isAntiAlias = true
    }

    private val back: Paint = Paint().apply {
        color = Color.WHITE
        isAntiAlias = true
    }

    private val legendBack: Paint = Paint().apply {
        color = Color.WHITE
    }

    /**
     * Axis labels and the "mmHg" title.
     */
    private val text: Paint = Paint().apply {
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            14f,
            context.resources.displayMetrics
        )
        isAntiAlias = true
    }
    /**
     * Legend lines; its colour is overwritten per line in drawLegend.
     */
    private val legend: Paint = Paint().apply {
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            16f,
            context.resources.displayMetrics
        )
        isAntiAlias = true
    }
    /**
     * Width and colour are overwritten per bar in drawBars.
     */
    private val barPaint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
        color = Color.RED
        isAntiAlias = true
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * Only measured in drawGraph to size paddingLeft and paddingRight; never drawn directly.
     */
    private var firstLabel: String = "0"
    private var lastLabel: String = "100"

    private var paddingLeft: Float = 0f
    private var paddingRight: Float = 0f
    /**
     * Twice the last label's height above its baseline, reserving the strip under the plot for
     * labels and axis.
     */
    private var paddingBottom: Float = 0f

    /**
     * Six strings filled by drawGraph; drawLegend parses the first and last back into numbers.
     */
    private val labels = mutableListOf<String>()

    /**
     * Order is systolic, mean, diastolic, matching setBarColors, setBarIndexes and the listener's
     * arguments; the mean bar also centres the window that scales the trace.
     */
    private val bars: MutableList<Bar> = mutableListOf(
        Bar(2000, Color.BLUE),
        Bar(4000, Color.rgb(0,200,0)),
        Bar(8000, Color.RED)
    )

    /**
     * Set only by an ACTION_DOWN within PIXEL_LIMIT, drawn thicker, cleared on ACTION_UP.
     */
    private var selectedBar : Bar? = null

    private val path: Path = Path()
    private val envelopePath: Path = Path()

    // METHODS
    private fun drawAxes(canvas: Canvas) {
        // The axis baseline sits inside the bottom padding, above the label text drawn at
        // canvasHeight.
        val bottom: Float = canvasHeight - paddingBottom / 2 - 10
        // Ticks are spaced evenly across the plot width, with one gap fewer than there are labels.
        val deltaBetweenLabels: Float = (canvasWidth - paddingLeft - paddingRight) / (labels.size - 1)
        for (i in 0..labels.size) {
            val start: Float = i * deltaBetweenLabels + paddingLeft
            canvas.drawLine(start, bottom, start, bottom - 10f, mainAxis)
        }
        // The "mmHg" title sits one text line above the axis at the plot's left edge.
        canvas.drawText("mmHg", paddingLeft, bottom - text.textSize, text)
        canvas.drawLine(paddingLeft, bottom, canvasWidth.toFloat() - paddingRight, bottom, mainAxis)
    }



    private fun drawBars(canvas: Canvas) {
        // indexToView divides by the sample count, so no markers are drawn before drawGraph
        // supplies data.
        if (oscillometry == null)
            return

        for (bar in bars) {
            val x: Float = indexToView(bar.index)
            barPaint.color = bar.color
            if (bar == selectedBar) {
                barPaint.strokeWidth = 20f
            } else {
                barPaint.strokeWidth = 10f
            }
            // Starting half a stroke below the top keeps the round cap inside the view; the line
            // ends where the bottom padding begins.
            canvas.drawLine(x, barPaint.strokeWidth / 2f, x, canvasHeight - paddingBottom, barPaint)
        }
    }

    private fun drawLabels(canvas: Canvas) {
        // Each label's left edge is index * delta; with a 1000 px view and paddingRight 15 the
        // sixth starts at 970 and, being about 30 px wide, ends near the right edge.
        val deltaBetweenLabels: Float = (canvasWidth - paddingRight * 2) / 5
        for ((index, label) in labels.withIndex())
            canvas.drawText(label, index * deltaBetweenLabels, canvasHeight.toFloat(), text)
    }

    private fun drawLegend(canvas: Canvas) {
        if (oscillometry == null)
            return

        val legendVals = mutableListOf<String>()
        // Labels always hold six entries whenever oscillometry is set, because drawGraph fills
        // them before storing the data.
        val minPressure: Float = labels.first().toFloat()
        val maxPressure: Float = labels.last().toFloat()
        val perIndex: Float = (maxPressure - minPressure) / oscillometry!!.size
        for ((index, bar) in bars.withIndex()) {
            // The pressure recorded at the marker's sample wins; past the end of the pressure list
            // the value is estimated from the label range, e.g. labels 40 to 200 over 8000 samples
            // give 0.02 per index, so index 9000 reads 220.
            var value = minPressure + bar.index * perIndex
            if (pressures != null && bar.index < pressures!!.size) {
                value = pressures!![bar.index]
            }
            val s = String.format("%s: %.0f", LEGEND_NAMES[index], value.roundToInt().toFloat())
            legendVals.add(s)
        }

        val bounds: Rect = Rect()
        legend.getTextBounds(legendVals.first(), 0, legendVals.first().length, bounds)
        val padding = 10f
        // Despite the name, holds the widest legend line in pixels.
        var maxChars: Int = 0
        for (value in legendVals) {
            legend.getTextBounds(value, 0, value.length, bounds)
            if (bounds.width() > maxChars)
                maxChars = bounds.width()
        }
        // Width plus padding rounded up to an even number: widest 83 px gives (83 + 10) / 2 =
        // 46.5, ceil 47, width 94.
        val textWidth: Float = 2 * ceil((maxChars + padding) / 2).toFloat()
        // Three text lines plus padding; textInterval splits it evenly between the lines.
        val textHeight = legend.textSize * bars.size + padding
        val textInterval = Math.round(textHeight / 3)
        // The box is right-aligned to the plot, and bottom holds its top edge, placed so the box
        // ends one text line above the bottom padding.
        val left = ceil(canvasWidth - paddingRight - textWidth).toFloat()
        val bottom = canvasHeight - paddingBottom - textHeight - legend.textSize
        val edge = 2f
        // This rectangle in the axis colour, 2 px larger on each side, shows as a border once the
        // inner background covers its middle.
        canvas.drawRoundRect(left - padding - edge, bottom - edge, left + textWidth + edge, bottom + textHeight + edge + padding, 10f, 10f, mainAxis)
        canvas.drawRoundRect(left - padding, bottom, left + textWidth, bottom + textHeight + padding, 10f, 10f, legendBack)
        for ((index, line) in legendVals.withIndex()) {
            // Each line takes its marker's colour; baselines fall at one, two and three intervals
            // below the box top.
            legend.color = bars[index].color
            canvas.drawText(line, left, Math.round(bottom + (index+1) * textInterval).toFloat(), legend)
        }
    }

    /**
     * Nearest marker by sample distance; on a tie the earlier bar wins, since only a strictly
     * smaller delta replaces it. With markers at 2000, 4000, 8000 and value 3100 the deltas are
     * 1100, 900, 4900, so the mean bar is returned; negative values give null.
     */
    private fun findClosestBar(value: Int, exclude: Bar? = null): Bar? {
        if (value < 0)
            return null

        var minDelta: Int = Int.MAX_VALUE
        var closest: Bar? = null
        for (bar in bars) {
            if (bar == exclude)
                continue

            val delta = abs(bar.index - value)
            if (delta < minDelta) {
                minDelta = delta
                closest = bar
            }
        }
        return closest
    }

    private fun generateGraphPath(data: List<Float>, p: Path, min: Float, max: Float) {
        val startTime = SystemClock.uptimeMillis()

        val maxValueHeight: Float = canvasHeight - paddingBottom
        val upperHeight = abs(max)
        val lowerHeight = abs(min)
        // Maps max to the top and -|min| to the bottom, so the trace fills the height only when
        // min <= 0 <= max: height 300, max 2, min -1 give 100 px per unit, baseline 200, 2 at 0,
        // -1 at 300. With min 1 and max 3 the scale is 75 and 1 lands at 150; samples outside
        // min..max fall outside the view.
        val pixelPerValue = maxValueHeight / (upperHeight + lowerHeight)
        // Spacing uses this list's own size, so an envelope of another length is stretched to the
        // same width.
        val dataPointWidth = (canvasWidth - paddingLeft - paddingRight) / data.size

        // y of the value zero.
        val baseLine = max * pixelPerValue
        p.reset()
        val initialValue = baseLine - data[0] * pixelPerValue
        p.moveTo(paddingLeft, initialValue)
        for (i in 1 until data.size) {
            val dataPoint = data[i] * pixelPerValue
            val height = baseLine - dataPoint
            p.lineTo(paddingLeft + dataPointWidth * i, height)
        }
        val pathTime = SystemClock.uptimeMillis() - startTime
        Log.v("path building", "path time: $pathTime millis")
    }

    /**
     * Pixel x of a sample: width 1000, paddings 20 and 30 and 5000 samples give 0.19 px per
     * sample, so index 2000 maps to 400. Needs oscillometry set.
     */
    private fun indexToView(index: Int): Float {
        val totalSize: Float = (canvasWidth - paddingLeft - paddingRight)
        val delta: Float = totalSize / oscillometry!!.size
        return index * delta + paddingLeft
    }

    /**
     * Theme attributes override the paints' colours; the TypedArray is recycled even if a lookup
     * throws.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.OscillometryView, defStyle, 0)
        try {
            graph.color = a.getColor(R.styleable.OscillometryView_traceColor, Color.BLACK)
            envelopePaint.color = a.getColor(R.styleable.OscillometryView_envelopeColor, Color.BLACK)
            back.color = a.getColor(R.styleable.OscillometryView_backgroundColor, Color.WHITE)
            legendBack.color = a.getColor(R.styleable.OscillometryView_legendBackgroundColor, Color.WHITE)
            mainAxis.color = a.getColor(R.styleable.OscillometryView_linesColor, Color.BLACK)
            text.color = a.getColor(R.styleable.OscillometryView_legendColor, Color.BLACK)

        } finally {
            a.recycle()
        }
    }

    /**
     * Inverse of indexToView with rounding: x 400 in that example gives 2000. Positions before the
     * first sample or at or past the sample count return -1, which callers treat as a miss.
     */
    private fun viewToIndex(x: Float): Int {
        val totalSize: Float = (canvasWidth - paddingLeft - paddingRight)
        val delta: Float = totalSize / oscillometry!!.size
        val value = Math.round((x - paddingLeft) / delta)
        return if (value in 0 until oscillometry!!.size)
            value
        else
            -1
    }

    fun drawGraph(oscillometry: List<Float>, pressures: List<Float>, envelope: List<Float>?) {
        // The same list instances only repaint without rebuilding paths, so lists changed in place
        // keep their old trace.
        if (oscillometry === this.oscillometry && pressures === this.pressures && envelope === this.envelope) {
            invalidate()
            return
        }

        // Empty input is ignored and the previous data stays on screen.
        if (oscillometry.isEmpty() || pressures.isEmpty()) {
            return
        }

        val rest = Rect()
        firstLabel = String.format(Locale.getDefault(), "%.0f", pressures[0])
        lastLabel = String.format(Locale.getDefault(), "%.0f", pressures[pressures.size - 1])

        // Six labels at fifths of the pressure list: with 1000 pressures stepIndex is 200, labels
        // read entries 0 to 800 and the sixth, index 1000, falls back to first + 5 * step, the
        // last pressure. With fewer than five pressures stepIndex is 0 and every label repeats the
        // first pressure.
        val step = (pressures[pressures.size - 1] - pressures[0]) / 5
        val stepIndex = pressures.size / 5
        labels.clear()
        for (i in 0 .. 5) {
            var label = i * step + pressures[0]
            if (stepIndex*i < pressures.size)
                label = pressures[stepIndex*i]
            labels.add(String.format(Locale.getDefault(), "%.0f", label))
        }

        // The paddings are the centres of the first and last labels' text bounds, roughly half
        // their widths, so the plot's ends line up with those labels' centres.
        text.getTextBounds(firstLabel, 0, firstLabel.length, rest)
        paddingLeft = rest.exactCenterX()
        text.getTextBounds(lastLabel, 0, lastLabel.length, rest)
        paddingRight = rest.exactCenterX()
        paddingBottom = abs(rest.top.toFloat()) * 2

        shouldGeneratePath = true
        this.oscillometry = oscillometry
        this.pressures = pressures
        this.envelope = envelope
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val startDraw = SystemClock.uptimeMillis()
        // Paths are rebuilt only when flagged, not every frame.
        if (shouldGeneratePath && oscillometry != null && pressures != null) {
            shouldGeneratePath = false
            // Scale comes from ±300 samples around the mean marker, clamped to the list: 5000
            // samples and mean 4000 give 3700 until 4300, mean 100 gives 0 until 400. Larger
            // swings elsewhere may leave the view.
            val minBefore = (bars[1].index - 300).coerceIn(0, oscillometry!!.size - 1)
            val maxAfter = (bars[1].index + 300).coerceIn(minBefore + 1, oscillometry!!.size)
            // The window always holds at least one sample, so minOrNull() and maxOrNull() are
            // never null.
            val min = oscillometry!!.subList(minBefore, maxAfter).minOrNull()!!
            val max = oscillometry!!.subList(minBefore, maxAfter).maxOrNull()!!

            generateGraphPath(oscillometry!!, path, min, max)
            // The envelope reuses the trace's min and max so both share one scale; without one the
            // old envelope path is cleared.
            if (envelope != null) {
                generateGraphPath(envelope!!, envelopePath, min, max)
            } else {
                envelopePath.reset()
            }

            // Without a bitmap, before the first resize, the paths are built but not rendered;
            // onSizeChanged then sets the flag again.
            bitmap?.let {
                val bitmapCanvas = Canvas(it)
                bitmapCanvas.drawRect(0f, bitmapCanvas.height.toFloat(), bitmapCanvas.width.toFloat(), 0f, back)
                var time = SystemClock.uptimeMillis()
                bitmapCanvas.drawPath(path, graph)
                time = SystemClock.uptimeMillis() - time
                val time2 = SystemClock.uptimeMillis()
                bitmapCanvas.drawPath(envelopePath, envelopePaint)
                val time3 = SystemClock.uptimeMillis() - time2
                Log.v("drawing", "graph draw time: $time millis")
                Log.v("drawing", "envelope draw time: $time3 millis")
            }
        }

        val halfWidth = canvasWidth / 2f
        val halfHeight = canvasHeight / 2f
        // Each frame paints background, cached trace, labels, axis, markers and legend in that
        // order, so later layers cover earlier ones.
        canvas.drawRect(0f, height.toFloat(), width.toFloat(), 0f, back)
        if (isInEditMode) {
            canvas.drawText("Edit Mode", halfWidth, halfHeight, foreground)
        }
        bitmap?.let {
            canvas.drawBitmap(it, 0f, 0f, null)
        }
        drawLabels(canvas)
        drawAxes(canvas)
        drawBars(canvas)
        drawLegend(canvas)
        Log.v("drawing", "total draw time: ${SystemClock.uptimeMillis() - startDraw} millis")
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        canvasWidth = w
        canvasHeight = h
        // RGB_565 has no alpha channel, so the background colour's alpha has no effect inside the
        // bitmap. Resizing discards the old bitmap, so the path is rebuilt on the next draw.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
        shouldGeneratePath = true
    }

    /**
     * ACTION_DOWN on a sample returns true, claiming the gesture so later move and up events
     * arrive, and selects the nearest marker only when it is under PIXEL_LIMIT px away.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Declining the touch leaves it to parent views.
        if (editingEnabled == false) {
            return false
        }
        val returnValue: Boolean
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                performClick()
                var index: Int = viewToIndex(event.x)
                if (index < 0)
                    return false

                val bar = findClosestBar(index)
                if (bar != null) {
                    // Distance is compared in pixels after rounding the touch to its sample.
                    val distance = abs(indexToView(bar.index) - indexToView(index))
                    if (distance < PIXEL_LIMIT) {
                        selectedBar = bar
                        invalidate()
                    } else {
                        selectedBar = null
                    }
                }
                returnValue = true
            }
            MotionEvent.ACTION_MOVE -> {
                if (selectedBar == null)
                    return false

                var index = viewToIndex(event.x)
                if (index < 0)
                    return false

                // Every other bar limits the move, so the bar cannot jump over either neighbour.
                for (other in bars) {
                    if (other == selectedBar)
                        continue
                    // Neighbour bar that limits how far the selected bar may move
                    val otherIndex = other.index
                    val delta = selectedBar!!.index - otherIndex

                    val bgPixel = indexToView(index)
                    val fgPixel = indexToView(otherIndex)
                    // Side is judged from the marker's current index, keeping markers in order:
                    // with a neighbour at 400 px, a bar on its right and a finger at 410 px, the
                    // bar goes to the sample nearest 430 px; on its left or equal the bar stays
                    // PIXEL_LIMIT px to its left.
                    if (delta > 0 && bgPixel < fgPixel + PIXEL_LIMIT)
                        index = viewToIndex(fgPixel + PIXEL_LIMIT)
                    else if (delta <= 0 && bgPixel > fgPixel - PIXEL_LIMIT)
                        index = viewToIndex(fgPixel - PIXEL_LIMIT)
                    // A limit pushed outside the sample range abandons this move, leaving the
                    // marker where it was.
                    if (index < 0)
                        return false
                }

                selectedBar?.index = index
                // The listener always receives all three indexes in systolic, mean, diastolic
                // order.
                barListener?.invoke(bars[0].index, bars[1].index, bars[2].index)
                invalidate()
                returnValue = false
            }
            // Release deselects and repaints so the marker returns to normal width.
            MotionEvent.ACTION_UP -> {
                selectedBar = null
                invalidate()
                returnValue = false
            }
            else -> returnValue = false
        }
        return returnValue
    }

    /**
     * Colours apply to the marker and its legend line; postInvalidate lets this run off the UI
     * thread.
     */
    fun setBarColors(systolic: Int, mean: Int, diastolic: Int) {
        bars[0].color = systolic
        bars[1].color = mean
        bars[2].color = diastolic
        postInvalidate()
    }

    /**
     * Values are sample indexes; this does not call barListener and does not rescale the trace,
     * which stays centred where the mean marker was at the last rebuild.
     */
    fun setBarIndexes(systolic: Int, mean: Int, diastolic: Int) {
        bars[0].index = systolic
        bars[1].index = mean
        bars[2].index = diastolic
        postInvalidate()
    }

    fun setEditingEnabled(enabled: Boolean) {
        editingEnabled = enabled
    }
}
