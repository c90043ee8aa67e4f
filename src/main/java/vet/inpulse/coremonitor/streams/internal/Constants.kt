package vet.inpulse.coremonitor.streams.internal

import kotlinx.serialization.json.Json

/**
 * Must match in both reader and writer, or every header is rejected.
 */
const val MAGIC_NUMBER = 956574492
const val SIZE_2MB = (1024L * 1024 * 2)

/**
 * Reads and writes the JSON part of a header file. Fields left at their defaults (coreVersion,
 * headerVersion, ...) are written too, so every header file carries them.
 */
internal val streamHeaderJson = Json { encodeDefaults = true }
