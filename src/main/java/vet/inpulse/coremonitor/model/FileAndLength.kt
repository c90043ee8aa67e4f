/*
 * Pairs a file path with its length as a Long.
 */
package vet.inpulse.coremonitor.model

data class FileAndLength(
    val path: String,
    val length: Long
)
