/*
 * Display states the controller derives from the cached diagnosis and each sample's status.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations.ppg

enum class PpgStatus {

    NORMAL,
    PERFORMING_CALIBRATION,
    LEAD_OFF,
    CABLE_DISCONNECTED,
    SENSOR_ERROR,
}
