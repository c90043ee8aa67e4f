/*
 * Computes arithmetic, geometric and harmonic means of float samples, each as a FloatArray and a
 * List<Float> overload in the companion.
 */
package vet.inpulse.coremonitor.signal_processing.math_utils

class Averages {
    companion object {

        /**
         * Takes the n-th root as exp(ln(x)/n): for 8 and 3 this is exp(ln 2) = 2, a negative base
         * gives NaN and zero gives 0.
         */
        private fun Float.nthRoot(n: Float): Float {
            val result = kotlin.math.exp(kotlin.math.ln(this)/n)
            return result.toFloat()
        }

        /**
         * An empty array divides 0 by 0 and gives NaN, while the List overload returns 0.
         */
        fun getArithmeticMean(values: FloatArray) : Float {
            var total = 0F
            for ( el in values ) {
                total += el
            }
            return total / values.size
        }

        fun getArithmeticMean(values: List<Float>): Float {
            if ( values.isEmpty() ) { return 0F }
            val result = values.sum() / values.size
            return result
        }

        /**
         * Multiplies all values, then takes the size-th root, so [2, 8] gives 16 and then 4; an
         * empty array fails on values[0].
         */
        fun getGeometricMean(values: FloatArray) : Float {
            var total = values[0]
            for ( i in 1 until values.size ) {
                total *= values[i]
            }
            return total.nthRoot(values.size.toFloat())
        }

        fun getGeometricMean(values: List<Float>): Float {
            val fold = values.reduce { x, y -> x * y}
            return fold.nthRoot(values.size.toFloat())
        }

        /**
         * Divides the count by the sum of reciprocals, so [1, 4] gives 2 / 1.25 = 1.6.
         */
        fun getHarmonicMean( values: FloatArray ) : Float {
            var total = 0F
            for ( element in values ) {
                total += 1.0F / element
            }
            return values.size / total
        }

        fun getHarmonicMean( values: List<Float> ) : Float {
            require(values.isNotEmpty())
            throw UnsupportedOperationException("Not implemented yet.")
        }
    }
}
