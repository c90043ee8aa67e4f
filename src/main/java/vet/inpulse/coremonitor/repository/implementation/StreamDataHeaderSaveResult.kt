/*
 * Holds an optional Throwable from a header save; it defaults to null.
 */
package vet.inpulse.coremonitor.repository.implementation

data class StreamDataHeaderSaveResult(
    val error: Throwable? = null,
)
