/*
 * Writes PPG pulse streams through the generic long-stream writer, with a default piece size of
 * 2097152 bytes (2 MiB).
 */
package vet.inpulse.coremonitor.streams

import java.io.File
import vet.inpulse.coremonitor.streams.internal.LongStreamWriter

class PpgPulseStreamWriter(
    header: PpgPulseStreamHeader,
    folder: File,
    name: String,
    maxPieceSizeBytes: Long = 2097152L
) : LongStreamWriter<PpgPulseStreamHeader>(folder, name, header, PpgPulseStreamHeader.serializer(), maxPieceSizeBytes)
