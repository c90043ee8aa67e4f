/*
 * Phases published on nibpOnlineStateStream; since that is a StateFlow, it always holds one of
 * these four.
 */
package vet.inpulse.coremonitor.acquisition.modules

enum class NibpState {
    IDLE,
    INFLATING,
    CONTROLLING,
    CALIBRATING
}
