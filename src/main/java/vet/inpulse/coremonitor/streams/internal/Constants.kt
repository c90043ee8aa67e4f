package vet.inpulse.coremonitor.streams.internal

/**
 * Must match in both reader and writer, or every header is rejected.
 */
const val MAGIC_NUMBER = 956574492
const val SIZE_2MB = (1024L * 1024 * 2)
