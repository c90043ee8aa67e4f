/*
 * Lists the configurable alert kinds, each carrying a default AcquisitionAlertConfiguration built
 * from two float arguments, such as 80 and 100 for SPO2.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations.alerts

enum class AcquisitionConfigurationAlertType(val defaultValue: AcquisitionAlertConfiguration) {
    ECG_FREQUENCY(AcquisitionAlertConfiguration(60f, 150f)),
    PPG_PULSE(AcquisitionAlertConfiguration(60f, 150f)),
    SPO2(AcquisitionAlertConfiguration(80f, 100f)),
    NIBP_DIASTOLIC(AcquisitionAlertConfiguration(50f, 120f)),
    NIBP_SYSTOLIC(AcquisitionAlertConfiguration(60f, 140f)),
    TEMP_1(AcquisitionAlertConfiguration(36f, 40f)),
    TEMP_2(AcquisitionAlertConfiguration(36f, 40f)),
    TEMP_DELTA(AcquisitionAlertConfiguration(0f, 2f));

    companion object {
        /**
         * Builds a new map on every read from values(), keeping declaration order and mapping all
         * eight entries to their defaultValue.
         */
        val defaultConfiguration: Map<AcquisitionConfigurationAlertType, AcquisitionAlertConfiguration>
            get() = AcquisitionConfigurationAlertType.values().associateWith { it.defaultValue }
    }
}
