package med.inpulse.communication.core.interpolation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import med.inpulse.communication.core.device.data.EcgData
import med.inpulse.communication.core.device.data.NibpData
import med.inpulse.communication.core.device.data.PpgData
import med.inpulse.communication.core.protocol.capno.CO2Waveform

/**
 * Gap filling helper for the flow of [CO2Waveform].
 *
 * @param onFill receives the total milliseconds interpolated (filled) during a gap.
 * @param onThresholdSurpassed receives the threshold value when the gap is detected.
 * @param threshold how many milliseconds gap should be filled
 */
fun Flow<CO2Waveform>.interpolateCapno(
    onFill: (filledMillis: Int) -> Unit,
    onThresholdSurpassed: (thresholdMillis: Int) -> Unit,
    threshold: Int
): Flow<CO2Waveform> {
    return flow {
        var previousWaveform: CO2Waveform? = null
        // The first sample only seeds the previous value. Gaps are measured from the second sample
        // on.
        this@interpolateCapno.collect {
            val prev = previousWaveform
            if (prev == null) {
                emit(it)
                previousWaveform = it
            } else {
                val deltaMillis = it.timestamp - prev.timestamp
                if (deltaMillis > threshold) {
                    // This fires before any synthetic sample is emitted. onFill fires only after
                    // the real sample.
                    onThresholdSurpassed.invoke(threshold)
                    // one interpolated sample per threshold interval
                    val missing = (deltaMillis / threshold.coerceAtLeast(1)).toInt()
                    // With values 10 and 30 and missing 4, the step is 5, so the filled samples
                    // are at 1100, 1200 and 1300 ms with values 15, 20 and 25.
                    val valueStep = (it.value - prev.value) / missing
                    // This starts at 1 and stops before missing, so neither endpoint is emitted
                    // twice. The real sample follows below.
                    for (index in 1 until missing) {
                        emit(
                            CO2Waveform(
                                timestamp = prev.timestamp + deltaMillis * index / missing,
                                value = prev.value + valueStep * index
                            )
                        )
                    }
                    emit(it)

                    // This reports the whole gap, including the span the real sample closes, not
                    // just the synthetic part.
                    onFill.invoke(deltaMillis.toInt())
                    previousWaveform = it
                } else {
                    // Below the threshold, samples pass through unchanged and only move the
                    // reference forward.
                    previousWaveform = it
                    emit(it)
                }
            }
        }
    }
}


/**
 * Gap filling helpers for the flow of [EcgData].
 *
 * @param onFill receives the total milliseconds interpolated (filled) during a gap.
 * @param onThresholdSurpassed receives the threshold value when the gap is detected.
 * @param threshold how many milliseconds gap should be filled
 */
fun Flow<EcgData>.interpolateEcg(
    onFill: (filledMillis: Int) -> Unit,
    onThresholdSurpassed: (thresholdMillis: Int) -> Unit,
    threshold: Int
): Flow<EcgData> {
    // per-channel increments between the samples around a gap
    val stepBuffer = FloatArray(8)
    return flow {
        var previousEcg: EcgData? = null
        this@interpolateEcg.collect {
            val prev = previousEcg
            if (prev == null) {
                emit(it)
                previousEcg = it
            } else {
                // The second field is in whole seconds, so gaps are multiples of 1000 ms. A
                // one-second step is already 1000 ms.
                val missingMillis = (it.second - prev.second) * 1000
                if (missingMillis > threshold) {
                    onThresholdSurpassed.invoke(threshold)
                    // The spacing is the mean of both sampling rates. For example, rates of 4 and
                    // 4 over a 2000 ms gap give missing 500, which is 499 synthetic samples.
                    val step = (it.samplingRateMillis + prev.samplingRateMillis) / 2
                    val missing = (missingMillis / step.coerceAtLeast(1)).toInt()
                    // This is capped at the buffer size of 8 and at the shorter lead1, so a change
                    // in channel count never indexes past either array.
                    val channels = minOf(prev.lead1.size, it.lead1.size, stepBuffer.size)
                    for (channel in 0 until channels) {
                        stepBuffer[channel] = (it.lead1[channel] - prev.lead1[channel]) / missing
                    }
                    for (index in 1 until missing) {
                        emit(
                            EcgData(
                                lead1 = FloatArray(channels) { channel -> prev.lead1[channel] + stepBuffer[channel] * index },
                                second = it.second,
                                samplingRateMillis = it.samplingRateMillis
                            )
                        )
                    }
                    emit(it)

                    onFill.invoke(missingMillis.toInt())
                    previousEcg = it
                } else {
                    previousEcg = it
                    emit(it)
                }
            }
        }
    }
}


/**
 * Gap filling helper for NIBP flow of [NibpData].
 *
 * @param onFill receives the total milliseconds interpolated (filled) during a gap.
 * @param onThresholdSurpassed receives the threshold value when the gap is detected.
 * @param threshold how many milliseconds gap should be filled
 */
fun Flow<NibpData>.interpolateNibp(
    onFill: (filledMillis: Int) -> Unit,
    onThresholdSurpassed: (thresholdMillis: Int) -> Unit,
    threshold: Int
): Flow<NibpData> {
    return flow {
        var previousNibp: NibpData? = null
        this@interpolateNibp.collect {
            val prev = previousNibp
            if (prev == null) {
                emit(it)
                previousNibp = it
            } else {
                val delta = it.interval - prev.interval
                // The interval difference is in seconds. One synthetic sample is made per whole
                // second, so a difference of 3 gives 2 filled samples.
                val deltaMillis = delta * 1000
                if (deltaMillis > threshold) {
                    onThresholdSurpassed.invoke(threshold)
                    // This truncates fractional seconds. The coercion keeps the divisor nonzero.
                    val missing = delta.toInt().coerceAtLeast(1)
                    val step = ((it.pressure - prev.pressure) / missing)
                    for (index in 1 until missing) {
                        emit(
                            NibpData(
                                isMeasuring = prev.isMeasuring,
                                isFinished = prev.isFinished,
                                pressure = prev.pressure + (step * index),
                                systolic = prev.systolic,
                                diastolic = prev.diastolic,
                            )
                        )
                    }
                    emit(it)

                    onFill.invoke(deltaMillis.toInt())
                    previousNibp = it
                } else {
                    previousNibp = it
                    emit(it)
                }
            }
        }
    }
}


/**
 * Gap filling helpers for the flow of [PpgData].
 *
 * @param onFill receives the total milliseconds interpolated (filled) during a gap.
 * @param onThresholdSurpassed receives the threshold value when the gap is detected.
 * @param threshold how many milliseconds gap should be filled
 */
fun Flow<PpgData>.interpolatePpgData(
    onFill: (filledMillis: Int) -> Unit,
    onThresholdSurpassed: (thresholdMillis: Int) -> Unit,
    threshold: Int
): Flow<PpgData> {
    // null-propagating arithmetic for the optional PPG values
    infix fun Int?.minus(that: Int?): Int? {
        // If either operand is null, the result is null, so a field that is missing at either end
        // stays null in every filled sample.
        if (this == null || that == null) {
            return null
        }
        return this - that
    }

    infix fun Int?.plus(that: Int?): Int? {
        if (this == null || that == null) {
            return null
        }
        return that + this
    }

    infix fun Int?.div(that: Int?): Int? {
        if (this == null || that == null) {
            return null
        }
        return this / that
    }

    return flow {
        var previousPpgData: PpgData? = null
        this@interpolatePpgData.collect {
            val prev = previousPpgData
            if (prev == null) {
                emit(it)
                previousPpgData = it
            } else {
                val delta = it.jiffies - prev.jiffies
                // Jiffies are converted to seconds with Jiffies.Frequency. A jiffy delta of three
                // times the frequency means a 3000 ms gap.
                val deltaSeconds = delta / Jiffies.Frequency
                val deltaMillis = deltaSeconds * 1000
                if (deltaMillis > threshold) {
                    onThresholdSurpassed.invoke(threshold)

                    // This gives one synthetic sample per whole second of gap, at least 1.
                    val missing = deltaSeconds.toInt().coerceAtLeast(1)
                    val spo2Delta = (it.spo2 minus prev.spo2) div missing
                    val pulseDelta = (it.pulse minus prev.pulse) div missing
                    val irDelta = (it.ir minus prev.ir) div missing
                    val rDelta = (it.r minus prev.r) div missing
                    var spo2 = prev.spo2
                    var pulse = prev.pulse
                    var ir = prev.ir
                    var r = prev.r
                    for (index in 1 until missing) {
                        // Each step adds to the running value, so one null keeps that field null
                        // for the rest of the gap.
                        spo2 = spo2 plus spo2Delta
                        pulse = pulse plus pulseDelta
                        ir = ir plus irDelta
                        r = r plus rDelta
                        emit(
                            PpgData(
                                jiffies = prev.jiffies + (Jiffies.Frequency * index),
                                spo2 = spo2,
                                pulse = pulse,
                                ir = ir,
                                r = r
                            )
                        )
                    }
                    emit(it)

                    onFill.invoke(deltaMillis.toInt())
                    previousPpgData = it
                } else {
                    previousPpgData = it
                    emit(it)
                }
            }
        }
    }
}
