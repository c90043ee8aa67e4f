/*
 * Selects among three beep sources; the enum carries no further data or behaviour.
 */
package vet.inpulse.coremonitor.acquisition.modules

enum class BeepSource {
    ECG, PPG, AUTO
}
