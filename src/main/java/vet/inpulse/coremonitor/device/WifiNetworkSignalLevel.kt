/*
 * Declaration order is the ranking, so comparing ordinals puts stronger levels first.
 */
package vet.inpulse.coremonitor.device

/**
 * Signal strength of a scanned Wi-Fi network, strongest first; UNKNOWN at or below -70 dBm.
 */
enum class WifiNetworkSignalLevel {
   VERY_STRONG,
   STRONG,
   MEDIUM,
   WEAK,
   VERY_WEAK,
   UNKNOWN
}
