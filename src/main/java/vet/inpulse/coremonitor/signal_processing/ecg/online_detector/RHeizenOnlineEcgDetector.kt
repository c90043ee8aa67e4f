package vet.inpulse.coremonitor.signal_processing.ecg.online_detector

import java.util.Arrays
import kotlin.math.floor

/**
 * ECG R peak detection algorithm based on Heizen.
 */
class RHeizenOnlineEcgDetector(
    patient: Patient,
    private val fs: Int = 500,
    private val config: Config = Config()
) : IOnlineEcgDetector {
    /**
     *Set thresholds to supress noise and reduce thresholding errors
     *Note thresholds are given in mobd, or mean of the original data's derivative.
     *maxMOBD - Maxmobd beyond this, the new threshold will not update.
     *minMOBD - minmobd below this, it does not update (corresponds to a quasi constant)
     *maxThresholdUpdate = 2 - Maximum multiplier to apply to threshold
     *minThresholdUpdate = 5 - Minimum multiplier
     *threshold = 0.05 - Proportion of new maxima to use as the threshold
     *avThresholdSize = 3 - Averaging number
     */
    enum class Patient(val minMOBD: Float, val maxMOBD: Float) {
        CAT(0.00025f, 0.004f),
        DOG(0.1f, 100.0f),
        HUMAN(0.1f, 100.0f)
    }

    data class Config(
        val tapSize: Int = 20,
        val avThresholdSize: Int = 3,
        val maxThresholdUpdate: Float = 2f,
        val minThresholdUpdate: Float = 5f,
        val threshold: Float = 0.05f,
    )

    companion object {
        private const val N = 4
        private const val maxHRRelative = 0.2f
    }
    //=============
    // VARIABLES
    //=============
    private var counter = 0
    private val tComplex: Int
    private var inTest: Boolean = false
    private var maxVal: Float = 0f
    private val maxMOBD: Float
    private val minMOBD: Float
    var outNext: Float = 0f
    private var windowCase = false
    private var windowSize: Int
    private var tSetup = 0
    /**
     * This initializer reads config.tapSize through the getter, so it relies on config already
     * being set; with the default of 20 it holds 20 samples.
     */
    private var bufferIn: FloatArray = FloatArray(tapSize)
    private val avThresholdSize: Int get() =  config.avThresholdSize
    private val maxThresholdUpdate: Float get() =  config.maxThresholdUpdate
    private val minThresholdUpdate: Float get() =  config.minThresholdUpdate
    private val tapSize: Int get() =  config.tapSize
    private val thresholdAux: Float get() =  config.threshold

    init {
        // tComplex is the refractory length in samples: 0.2 s of signal, so 100 samples at the
        // default fs of 500.
        tComplex = floor(fs * maxHRRelative.toDouble()).toInt()
        windowSize = tComplex
        // Setup lasts half a second of samples (250 at 500 Hz), during which only maxVal is
        // learned and nothing is reported.
        tSetup = fs / 2
        //Set thresholds to suppress noise and reduce thresholding errors.
        maxMOBD = patient.maxMOBD
        minMOBD = patient.minMOBD
    }

    /**
     * aboveThreshold
     * Assesses to see which buffer sample is above the threshold and triggers the testing stage
     */
    private fun aboveThreshold(out: Float) {
        if (out >= outNext) {
            // Updates maxVal only while out lies strictly below maxVal times the upper multiplier
            // and above maxVal divided by the lower one (defaults: upper 2, lower 5).
            if((out < maxThresholdUpdate * maxVal) && (out > maxVal / minThresholdUpdate)) {
                // Running average of the maximum over avThresholdSize values
                maxVal = ((avThresholdSize - 1) * maxVal + out) / avThresholdSize
            }
            inTest = true
        }
    }

    /**
     * detectR
     * Walks back through the buffer while it keeps falling and checks whether the
     * sample reached is a local maximum. Returns the detection and its offset.
     */
    private fun detectR(): Pair<Boolean, Int> {
        // Starts at the second-newest sample and walks back, one step per iteration, while each
        // sample is below the one before it. The loop also ends when offset reaches tapSize - 2,
        // which keeps index tapSize - 3 - offset at or above 0.
        var i = tapSize - 2
        var offset = 0

        while (i - offset > 0) {
            if (bufferIn[tapSize - 2 - offset] >= bufferIn[tapSize - 3 - offset]) {
                i = 0
            } else {
                offset += 1
            }
        }
        // A peak is only confirmed once the sample reached is strictly above the one after it.
        // Otherwise inTest stays true and the check repeats on the next sample.
        if (bufferIn[tapSize - 2 - offset] > bufferIn[tapSize - 1 - offset]) {
            inTest = false
            return Pair(true, offset)
        }
        return Pair(false, offset)
    }

    /**
     * setupFunc
     * Tracks the maximum derivative product while the detector is being set up
     */
    private fun setupFunc() {
        if (outNext > maxVal) {
            if (outNext < maxMOBD) {
                if (outNext > minMOBD) {
                    maxVal = outNext
                }
            }
        }
        // Reset to 1000 on each call, so the product is rebuilt from the buffer rather than
        // accumulated.
        outNext = 1000f
        for (i in 0..N-1) {
            // Product of the last N=4 first differences, scaled by 1000. With an even N, four
            // falling steps give a positive value, just as four rising ones do.
            outNext *= (bufferIn[tapSize - 1 - i] - bufferIn[tapSize - i - 2])
        }
    }


    /**
     * addSample
     * Feeds one sample and returns whether an R peak was detected
     */
    override fun addSample(sampleIn: Float): Boolean {
        // Keep the samples in the buffer_in
        bufferIn.shiftLeft(1) // shift left 1 position
        bufferIn[tapSize - 1] = sampleIn // add new sample

        //Run setup at the beginning
        //=========
        //SET UP
        //=========
        if (tSetup > 0) {
            tSetup -= 1
            setupFunc()
        }
        else{

            //======================
            //Signal is constant
            //======================
            //or
            //counter is bigger than two seconds worth
            //=====================
            //RESET
            //=====================
            if (maxVal < minMOBD || (counter > fs * 2)) {//the signal becomes constant
                tSetup = fs / 2
                counter = 0
                maxVal = 0f
            }
            //===========================
            //No current peak detected
            //===========================
            else {
                // out is the product computed on the previous call, so the threshold test lags the
                // newest sample by one.
                val out = outNext
                outNext = 1000f
                for (i in 0..N-1) {
                    outNext *= (bufferIn[tapSize - 1 - i] - bufferIn[tapSize - i - 2])
                }

                //=====================
                //Testing state check
                //=====================
                if (out > (thresholdAux * maxVal) && !inTest && !windowCase) {
                    //Entering the testing state
                    aboveThreshold(out)
                }

                //===================================
                //Peak detection state
                //===================================
                var i = 0
                var isRpeak = false
                if (inTest) {
                    val lispRes = detectR()
                    isRpeak = lispRes.first
                    i = lispRes.second
                }
                //=======================
                //Refractory state
                //=======================
                // Refractory window after a detected peak
                if (windowCase) {
                    windowSize -= 1
                    if (windowSize == 0) {//refractory window ended, exits the peak detection state
                        windowCase = false
                        windowSize = tComplex
                    }
                }
                //===================================
                //Keep track of the current peak
                //===================================
                if (isRpeak) {
                    windowCase = true
                    // The counter restarts at the walk-back offset, so it measures time from the
                    // peak sample itself rather than from the moment of detection.
                    counter = i
                }
                counter += 1
                return isRpeak
            }
        }
        return false
    }

    /**
     * The shifted buffer keeps its size, and the freed tail is padded with the value left in the
     * last slot. For shifts of 1, that slot is overwritten right after in addSample.
     */
    fun FloatArray.shiftLeft(numShifts: Int) {
        if (isEmpty()) return
        val shifts = numShifts.coerceAtMost(size)
        System.arraycopy(this, shifts, this, 0, size - shifts)
        // Pad the freed tail with the last value
        Arrays.fill(this, size - shifts, size, last())
    }

    fun FloatArray.shiftRight(numShifts: Int) {
        if (isEmpty()) return
        val shifts = numShifts.coerceAtMost(size)
        System.arraycopy(this, 0, this, shifts, size - shifts)
        // Pad the freed head with the first value
        Arrays.fill(this, 0, shifts, first())
    }
}
