/*
 * Compares peak against mean spectral power over time and scores that ratio. The float overload
 * loads samples as the real parts of a complex array. The complex overload splits that array into
 * whole windows, takes each window's spectral power and transposes the result so each row follows
 * one bin across frames. Bins 1 to 3 each give a peak and a mean.
 */
package vet.inpulse.coremonitor.signal_processing.nibp.internal

import med.inpulse.signal.MaxIndexDouble
import med.inpulse.signal.complex.Complex
import med.inpulse.signal.complex.ComplexArray
import med.inpulse.signal.fft.realSpectralPower
import med.inpulse.signal.fft.spectrogram
import med.inpulse.signal.intIsBinary
import med.inpulse.signal.maxIndex
import med.inpulse.signal.mean
import med.inpulse.signal.transpose
import kotlin.math.exp

class CrestFactorCalculator {
    companion object {

        fun crestFactor(signal: ComplexArray, windowSize: Int = 512, indexMax: Int? = null): Pair<Double, Int> {
            require(intIsBinary(windowSize)) { "windowSize must be binary" }
            // Samples past the last whole window are dropped, and each window becomes one frame.
            val framesNo = signal.size / windowSize
            val issp0 = Array(signal.size / windowSize) { DoubleArray(windowSize / 2 + 1) }
            // Its result is unused, so the loop below reads signal after this call.
            spectrogram(signal, 0, 1, signal.size, windowSize)
            //calculate spectral power
            var p = 0
            for (i in 0 until signal.size / windowSize) {
                realSpectralPower(signal, p, 1, windowSize, issp0[i], 0, 1)
                p += windowSize
            }

            val issp0t = transpose(issp0)

            // Without indexMax the peak frame is searched for. With it, that frame is read
            // directly, so a frame returned by an earlier call can be reused.
            val (freqIndexMax, freqIndexAt) = if (indexMax == null) {
                maxIndex(issp0t[1], 6, 1, framesNo - 2 - 6)
            } else {
                MaxIndexDouble(issp0t[1][indexMax], indexMax)
            }
            val (freqIndexMax2, freqIndexAt2) = if (indexMax == null) {
                maxIndex(issp0t[2], 6, 1, framesNo - 2 - 6)
            } else {
                MaxIndexDouble(issp0t[2][indexMax], indexMax)
            }

            val (freqIndexMax3, freqIndexAt3) = if (indexMax == null) {
                maxIndex(issp0t[3], 6, 1, framesNo - 2 - 6)
            } else {
                MaxIndexDouble(issp0t[3][indexMax], indexMax)
            }
            val sum1 = mean(issp0t[1], 3, 2)
            val sum2 = mean(issp0t[2], 3, 2)
            val sum3 = mean(issp0t[3], 3, 2)

            val freqIndexesMax = doubleArrayOf(
                freqIndexMax,
                freqIndexMax2,
                freqIndexMax3,
            )
            val average = doubleArrayOf(
                sum1,
                sum2,
                sum3
            )
            val indexesAt = intArrayOf(
                freqIndexAt,
                freqIndexAt2,
                freqIndexAt3
            )
            // The bin is chosen by highest peak, not highest ratio: peaks 4, 9, 6 over means 2, 3,
            // 1 pick bin 2, returning 9 / 3 = 3.0 and that bin's frame.
            val (maxFreq, maxFreqIndex) = maxIndex(freqIndexesMax)

            return (maxFreq / average[maxFreqIndex]) to indexesAt[maxFreqIndex]
        }

        fun crestFactor(data: FloatArray, offset: Int = 0, length: Int = data.size, windowSize: Int = 512, indexMax: Int? = null): Pair<Double, Int> {
            val complex = ComplexArray(length)
            val cc = Complex()
            for (i in 0 until length) {
                cc.real = data[offset + i].toDouble()
                complex.set(i, cc)
            }
            return crestFactor(complex, windowSize, indexMax)
        }

        fun crestFactorScore(crestFactor: Double): Double {
            // Crest factors up to 20 score 0, and higher ones rise toward 1; for example, 203.3
            // gives 1 - e^-1 ≈ 0.63.
            return 1 - exp(-((crestFactor / 100) - 0.2).coerceAtLeast(0.0) / (11.0 / 6.0))
        }
    }
}
