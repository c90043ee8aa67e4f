/*
 * Holds an immutable snapshot of which alert conditions are raised for ECG, pulse, SpO2, NIBP and
 * two temperature channels, with one flag per condition. Every flag defaults to false, so a bare
 * instance means no alerts, and copy() can set single flags. The derived properties OR the flags
 * within each signal group and then across the groups. They are recomputed on every read because
 * they have getters and no backing field.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations.alerts

data class AcquisitionAlertState(
    val ecgPeakNotFound: Boolean = false,
    val ecgFrequencyTooLow: Boolean = false,
    val ecgFrequencyTooHigh: Boolean = false,

    val ppgPulseNotFound: Boolean = false,
    val ppgPulseTooLow: Boolean = false,
    val ppgPulseTooHigh: Boolean = false,

    val spo2TooLow: Boolean = false,
    val spo2TooHigh: Boolean = false,

    val nibpSystolicTooLow: Boolean = false,
    val nibpSystolicTooHigh: Boolean = false,
    val nibpDiastolicTooLow: Boolean = false,
    val nibpDiastolicTooHigh: Boolean = false,

    val temperature1Disconnected: Boolean = false,
    val temperature1TooLow: Boolean = false,
    val temperature1TooHigh: Boolean = false,

    val temperature2Disconnected: Boolean = false,
    val temperature2TooLow: Boolean = false,
    val temperature2TooHigh: Boolean = false,

    val temperatureDeltaTooHigh: Boolean = false
) {
    val anyIssuesWithEcg: Boolean
        get() = ecgPeakNotFound || ecgFrequencyTooLow || ecgFrequencyTooHigh

    val anyIssuesWithSpo2: Boolean
        get() = spo2TooLow || spo2TooHigh

    val anyIssuesWithPpg: Boolean
        get() = ppgPulseNotFound || ppgPulseTooLow || ppgPulseTooHigh

    val anyIssuesWithNibp: Boolean
        get() = nibpSystolicTooLow || nibpSystolicTooHigh || nibpDiastolicTooLow || nibpDiastolicTooHigh

    val anyIssuesWithTemperature1: Boolean
        get() = temperature1Disconnected || temperature1TooLow || temperature1TooHigh

    val anyIssuesWithTemperature2: Boolean
        get() = temperature2Disconnected || temperature2TooLow || temperature2TooHigh

    /**
     * Beyond the two channels this also checks temperatureDeltaTooHigh, which belongs to neither
     * channel alone, so a delta alert with both channels in range still makes this true.
     */
    val anyIssuesWithTemperature: Boolean
        get() = anyIssuesWithTemperature1 || anyIssuesWithTemperature2 || temperatureDeltaTooHigh

    /**
     * The temperature delta flag reaches this result only through anyIssuesWithTemperature.
     */
    val anyIssues: Boolean
        get() = anyIssuesWithEcg || anyIssuesWithSpo2 || anyIssuesWithPpg || anyIssuesWithNibp ||
                anyIssuesWithTemperature

}
