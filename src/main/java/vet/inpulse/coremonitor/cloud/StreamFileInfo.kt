/*
 * A value record pairing a file path with its size and md5Sum string.
 */
package vet.inpulse.coremonitor.cloud

data class StreamFileInfo(
    val path: String,
    val size: Long,
    val md5Sum: String,
)
