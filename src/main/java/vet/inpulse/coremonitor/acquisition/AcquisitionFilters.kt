/*
 * Builds the online ECG, NIBP and PPG filter chains and a standalone PPG baseline filter, all
 * designed from one shared IIR instance. Each chain notches the utility frequency and its double.
 * Those values are fixed when a chain is built, so a new UtilityFrequency needs new chains.
 * releaseAll frees native objects held in a list.
 */
package vet.inpulse.coremonitor.acquisition

import med.inpulse.signal_processing.filters.BaselineFilter
import med.inpulse.signal_processing.filters.CombinedFilter
import med.inpulse.signal_processing.filters.IIR
import med.inpulse.signal_processing.filters.IIRType
import med.inpulse.signal_processing.filters.SimpleFilter
import med.inpulse.signal_processing.jni.JNIObject

import vet.inpulse.coremonitor.utils.UtilityFrequency

/**
 * The one IIR designer shared by every builder below, supplying the Notch and Butter designs
 * passed to each SimpleFilter.
 */
private val iir = IIR()

internal fun configureOnlineBaselinePpgFilter(
    fs: Int
) = BaselineFilter(
    fs,
    0.5f,
)

internal fun configureOnlineEcgFilter(
    fs: Int,
    enf: UtilityFrequency
) = CombinedFilter(fs).also { commonFilter ->
    commonFilter.add(BaselineFilter(fs, 0.7f), IIRType.BASELINE)
    commonFilter.add(
        SimpleFilter(fs, iir.Notch(enf.value, fs, 10)),
        IIRType.SIMPLE
    )
    // The second notch sits at double the utility frequency: with enf.value 60 the two notches are
    // at 60 and 120.
    commonFilter.add(
        SimpleFilter(fs, iir.Notch(enf.value * 2, fs, 10)),
        IIRType.SIMPLE
    )
    // The three low-pass designs (40, 45, 45) go into a nested CombinedFilter, which is registered
    // as a single COMBINED entry in the outer chain.
    commonFilter.add(
        CombinedFilter(fs).also { filter ->
            filter.add(SimpleFilter(
                fs,
                iir.Butter(
                    2,
                    40f,
                    0f,
                    fs,
                    IIRType.LOW_PASS,
                ),
            ), IIRType.SIMPLE)
            filter.add(SimpleFilter(
                fs,
                iir.Butter(
                    2,
                    45f,
                    0f,
                    fs,
                    IIRType.LOW_PASS,
                ),
            ), IIRType.SIMPLE)
            filter.add(SimpleFilter(
                fs,
                iir.Butter(
                    2,
                    45f,
                    0f,
                    fs,
                    IIRType.LOW_PASS,
                ),
            ), IIRType.SIMPLE)
        },
        IIRType.COMBINED,
    )
}

internal fun configureOnlineNibpFilter(
    fs: Int,
    enf: UtilityFrequency
) = CombinedFilter(fs).also { filter ->
    filter.add(
        SimpleFilter(fs, iir.Notch(enf.value, fs, 10)),
        IIRType.SIMPLE
    )
    filter.add(
        SimpleFilter(fs, iir.Notch(enf.value * 2, fs, 10)),
        IIRType.SIMPLE
    )
    // After the notches, the NIBP chain is shaped by a high-pass design at 1.5 and a low-pass
    // design at 10.
    filter.add(SimpleFilter(fs, iir.Butter(2, 1.5f, 0f, fs, IIRType.HIGH_PASS)), IIRType.SIMPLE)
    filter.add(SimpleFilter(fs, iir.Butter(2, 10f, 0f, fs, IIRType.LOW_PASS)), IIRType.SIMPLE)
}

internal fun configureOnlinePpgFilter(
    fs: Int,
    enf: UtilityFrequency
) = CombinedFilter(fs).also { filter ->
    filter.add(
        SimpleFilter(fs, iir.Notch(enf.value, fs, 10)),
        IIRType.SIMPLE,
    )
    filter.add(
        SimpleFilter(fs, iir.Notch(enf.value * 2, fs, 10)),
        IIRType.SIMPLE,
    )
    // Unlike NIBP, the PPG chain has no high-pass stage; its BaselineFilter comes separately from
    // configureOnlineBaselinePpgFilter.
    filter.add(SimpleFilter(fs, iir.Butter(2, 10f, 0f, fs, IIRType.LOW_PASS)), IIRType.SIMPLE)
}

internal fun <T : JNIObject> MutableList<T>.releaseAll() {
    this.forEach {
        it.free()
    }
    // Clearing after freeing drops the released objects, so a second releaseAll call frees nothing
    // twice.
    this.clear()
}
