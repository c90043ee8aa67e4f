/*
 * Hook for drawing between two points; the default body draws nothing.
 */
package vet.inpulse.android.customviews.graph

interface LineDrawer<T> {
    fun drawLine(
        a: T,
        b: T,
        xa: Float,
        ya: Float,
    ) {}
}
