package med.inpulse.communication.core.device.firmware

import okio.Source
import okio.buffer

/**
 * Reads a fixed layout: 1 + 11 + 2 + 10 + 8 + 8 + 8 bytes of header, then 128 bytes of text.
 */
fun validateEsp32Firmware(firmware: Source): FirmwareValidationResult = try {
    // The source is closed when this block ends, including on an early return.
    firmware.buffer().use { source ->

        // 1. Check Magic Number (The first byte should be 0xE9)
        val magicNumber = source.readByte()

        // Compared as a signed byte, so 0xE9 becomes -23 on both sides.
        if (magicNumber != 0xE9.toByte()) {
            return FirmwareValidationResult.Failed(FirmwareValidationFailedReason.InvalidMagicNumber)
        }

        // 2. Skip the rest of the header up to the Chip ID field (bytes 12-13)
        source.skip(11)

        // 3. Get Chip ID  (bytes 12-13)
        // The Chip ID is a 16-bit value, so it takes 2 bytes
        val chipId = source.readShortLe() // 2 bytes

        // Little-endian read, so bytes 0x00 0x00 are the only ones accepted.
        if (chipId != 0x0000.toShort()) {
            return FirmwareValidationResult.Failed(FirmwareValidationFailedReason.IsNotForEsp32)
        }

        // Skip 10 bytes
        source.skip(10)

        source.skip(8) // Skip 8 bytes

        // Reads 8 bytes but compares against a 4-byte constant, so the upper 4 bytes must be zero.
        val segmentData = source.readLongLe()

        if (segmentData != 0xABCD5432L) {
            return FirmwareValidationResult.Failed(FirmwareValidationFailedReason.InvalidSegmentMagicNumber)
        }

        source.skip(8) // Skip 8 bytes

        // Each field is fixed width, so the next read always starts at a known offset.
        val firmwareVersion = source
            .readUtf8(32L)
            .trim { Character.isISOControl(it) }

        val projectName = source
            .readUtf8(32L)
            .trim { Character.isISOControl(it) }

        val compileTime = source
            .readUtf8(16L)
            .trim { Character.isISOControl(it) }

        val compileDate = source
            .readUtf8(16L)
            .trim { Character.isISOControl(it) }

        val esp32SdkVersion = source
            .readUtf8(32L)
            .trim { Character.isISOControl(it) }

        FirmwareValidationResult.Success(
            FirmwareInfo(
                version = firmwareVersion,
                projectName = projectName,
                compileTime = compileTime,
                compileDate = compileDate,
                sdkVersion = esp32SdkVersion,
            )
        )
    }
} catch (ex: Exception) {
    // Short input ends here as an EOF exception rather than a Failed result.
    FirmwareValidationResult.Error(ex)
}
