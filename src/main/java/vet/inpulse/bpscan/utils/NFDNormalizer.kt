/*
 * Declares one operation mapping a string to a normalized string.
 */
package vet.inpulse.bpscan.utils

/**
 * Normalizer utility
 */
interface NFDNormalizer {
    fun normalize(text: String): String
}
