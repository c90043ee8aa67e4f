/*
 * Lays an OnlineOscillometryView out at 1000 by 200 px, adds samples, and reads the trace back
 * from the line segments it draws on a RecordingCanvas.
 */
package vet.inpulse.android.customviews

import android.view.View.MeasureSpec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OnlineOscillometryViewTest {
    @After
    fun stop() = stopKoin()

    private val view = OnlineOscillometryView(RuntimeEnvironment.getApplication(), null).apply {
        measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 200)
    }

    /** The points of the drawn trace. */
    private fun trace(): List<Pair<Float, Float>> {
        val lines = RecordingCanvas().also { view.draw(it) }.lines
        // n segments give n + 1 points: each segment's start, then the last segment's end. 4
        // samples give 3 segments and 4 points.
        return lines.map { it.startX to it.startY } + lines.last().let { it.stopX to it.stopY }
    }

    @Test
    fun drawsTheSamplesItIsGivenInOrderAroundTheCentreLine() {
        listOf(0f, 2f, -2f, 1f).forEach(view::add)
        val points = trace()
        assertEquals(4, points.size)
        val (x, y) = points.unzip()
        assertEquals(listOf(0f, 1f, 2f, 3f), x) // room for 1000 samples on 1000 px
        // The centre line is y 100 on a 200 px view. Sample 2 lies swing above it, so -2 must lie
        // swing below it and 1 half a swing above it.
        val swing = 100f - y[1]
        assertEquals(listOf(100f, 100f - swing, 100f + swing, 100f - swing / 2), y)
        // samples added later go on at the end of the trace
        view.add(-1f)
        assertEquals(points + (4f to 100f + swing / 2), trace())
    }

    @Test
    fun growsItsRoomToKeepTheWholeTraceInViewUntilCleared() {
        repeat(1500) { view.add(1f) }
        // 1500 samples on 1000 px make each step 1000 / 1500 px, so the last sample, index 1499,
        // sits near x 999.33.
        assertEquals(1499 * 1000f / 1500, trace().last().first, 0.01f)
        view.clearData()
        view.add(1f)
        view.add(1f)
        // After clearData the room is back to one pixel per sample.
        assertEquals(listOf(0f, 1f), trace().map { it.first })
    }
}
