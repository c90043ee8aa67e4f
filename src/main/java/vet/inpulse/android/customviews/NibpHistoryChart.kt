/*
 * Turns NIBP results into BpMeasurement points for PointLine and builds the BpDrawer that places
 * and draws them. Colours and sizes come from XML attributes read once at construction and are
 * copied into each new drawer. Nothing is shown until setData runs; an empty list leaves no
 * drawer, so PointLine shows emptyText.
 */
package vet.inpulse.android.customviews

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import vet.inpulse.android.customviews.graph.BpDrawer
import vet.inpulse.android.customviews.graph.BpMeasurement

/**
 * The record's NIBP results side by side: for each, an arrow down at the systolic pressure, an arrow
 * up at the diastolic, the line between them and an X at the mean.
 */
class NibpHistoryChart(context: Context, attrs: AttributeSet?) : PointLine<BpMeasurement>(context, attrs) {

    /** UNIFORM: the results one step apart, in the order given. */
    enum class HorizontalAxisMode { UNIFORM }

    /** ROUNDED: the pressure axis from the lowest diastolic to the highest systolic, widened to whole steps. */
    enum class VerticalAxisMode { ROUNDED }

    /** One result; time is its measurement time. */
    data class NibpPressures(val systolic: Int, val mean: Int, val diastolic: Int, val time: Long)

    /**
     * Both modes are read only in setData, so a change shows at the next call.
     */
    var horizontalAxisMode = HorizontalAxisMode.UNIFORM
    var verticalAxisMode = VerticalAxisMode.ROUNDED

    private val linePaint = Paint()
    private var lineThickness: Float
    private var xColor: Int
    private var arrowDim: Float
    private var xDim: Float

    init {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.NibpHistoryChart, 0, 0)
        try {
            linePaint.color = a.getColor(R.styleable.NibpHistoryChart_nhc_lineColor, Color.BLACK)
            lineThickness = a.getDimension(R.styleable.NibpHistoryChart_nhc_lineThickness, 6f)
            xColor = a.getColor(R.styleable.NibpHistoryChart_nhc_xColor, Color.BLACK)
            arrowDim = a.getDimension(R.styleable.NibpHistoryChart_nhc_arrowDim, 7 * 4f)
            xDim = a.getDimension(R.styleable.NibpHistoryChart_nhc_xDim, 3 * 6f)
            gridPaint.color = a.getColor(R.styleable.NibpHistoryChart_nhc_legendLineColor, Color.LTGRAY)
            textPaint.color = a.getColor(R.styleable.NibpHistoryChart_nhc_textColor, Color.GRAY)
            textPaint.textSize = a.getDimension(
                R.styleable.NibpHistoryChart_nhc_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, context.resources.displayMetrics)
            )
            emptyText = a.getString(R.styleable.NibpHistoryChart_nhc_textEmpty)
        } finally {
            a.recycle()
        }
    }

    fun setData(data: List<NibpPressures>) {
        // x is the 1-based position, so three results get 1, 2 and 3. BpMeasurement takes
        // diastolic before mean, unlike NibpPressures.
        points = data.mapIndexed { index, it ->
            val x = when (horizontalAxisMode) {
                HorizontalAxisMode.UNIFORM -> index + 1f
            }
            BpMeasurement(it.systolic, it.diastolic, it.mean, x)
        }
        // Grid rows are 10 pressure units apart; PointLine asks the drawer for its bounds at this
        // step.
        verticalStepValue = when (verticalAxisMode) {
            VerticalAxisMode.ROUNDED -> 10
        }
        // The drawer's axis starts one step before the first result, so it is not drawn on the
        // pressure axis; the pressure axis is widened to whole steps.
        drawer = if (data.isEmpty()) null else BpDrawer(
            1f, 0, data.size, data.minOf { it.diastolic }, data.maxOf { it.systolic }, linePaint
        ).apply {
            bpLineMeasurementPaint.strokeWidth = lineThickness
            bpAveragePaint.color = xColor
            // Width and height share arrowDim, so the arrow heads are as tall as they are wide.
            triangleWidth = arrowDim
            triangleHeight = arrowDim
            avgLineSize = xDim
        }
        // invalidate rather than postInvalidate, so setData belongs on the main thread.
        invalidate()
    }
}
