/*
 * Draws a NibpHistoryChart with two results onto a RecordingCanvas and checks the geometry.
 * Pressure labels mark the grid lines and step labels mark the x positions, and each result's
 * vertical line runs from the grid line of its first pressure to that of its third.
 */
package vet.inpulse.android.customviews

import android.graphics.Paint
import android.view.View.MeasureSpec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NibpHistoryChartTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun drawsEachResultFromSystolicToDiastolicOnTheGridInOrder() {
        val chart = NibpHistoryChart(RuntimeEnvironment.getApplication(), null)
        chart.setData(listOf(NibpHistoryChart.NibpPressures(120, 100, 80, 1000L), NibpHistoryChart.NibpPressures(140, 110, 90, 2000L)))
        chart.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY))
        chart.layout(0, 0, 400, 200)
        val canvas = RecordingCanvas()
        chart.draw(canvas)

        // Each pressure label (right-aligned) follows its grid line; each step label is centred on its step.
        val gridY = canvas.texts.filter { it.align == Paint.Align.RIGHT }.associate { it.text to it.after!!.startY }
        val stepX = canvas.texts.filter { it.align == Paint.Align.CENTER }.associate { it.text to it.x }
        assertEquals((80..150 step 10).map { "$it" }, gridY.keys.toList())
        // Vertical lines not drawn with the grid paint are the result lines, in data order.
        val results = canvas.lines.filter { it.paint !== chart.gridPaint && it.startX == it.stopX }
        assertEquals(2, results.size)
        for ((line, at) in results.zip(listOf(Triple("1", "120", "80"), Triple("2", "140", "90")))) {
            assertEquals(stepX.getValue(at.first), line.startX, 0.01f)
            assertEquals(gridY.getValue(at.second), line.startY, 0.01f)
            assertEquals(gridY.getValue(at.third), line.stopY, 0.01f)
        }
    }
}
