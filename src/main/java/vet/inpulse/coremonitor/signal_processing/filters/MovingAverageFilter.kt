/*
 * Keeps the most recent WINDOW_SIZE values in insertion order and averages them with the mean
 * chosen by meanType; addAndGetMean appends and averages under one lock.
 */
package vet.inpulse.coremonitor.signal_processing.filters

import vet.inpulse.coremonitor.signal_processing.math_utils.Averages

class MovingAverageFilter(private val WINDOW_SIZE: Int, private val meanType : MeanType = MeanType.ARITHMETIC){
    val values = arrayListOf<Float>()

    @Synchronized
    fun add(value: Float) {
        values.add(value)
        // Drops the oldest value once the limit is passed, so with WINDOW_SIZE 3 a fourth add
        // evicts the first.
        if (values.size > WINDOW_SIZE) {
            values.removeAt(0)
        }
    }

    @Synchronized
    fun addAndGetMean(value: Float) : Float {
        add(value)
        return getMean()
    }

    @Synchronized
    fun getMean() : Float {
        return when (meanType) {
            MeanType.GEOMETRIC -> Averages.getGeometricMean(values)
            MeanType.HARMONIC -> Averages.getHarmonicMean(values)
            MeanType.ARITHMETIC -> Averages.getArithmeticMean(values)
        }
    }

    /**
     * Becomes true after WINDOW_SIZE adds and stays true, since each later add evicts one value.
     */
    fun isBufferFull() : Boolean {
        return values.size == WINDOW_SIZE
    }

    enum class MeanType {
        ARITHMETIC,
        GEOMETRIC,
        HARMONIC
    }
}
