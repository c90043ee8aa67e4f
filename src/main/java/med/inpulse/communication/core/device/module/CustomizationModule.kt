/*
 * Module contract for a device's friendly name and serial number, with a shared byte-length check
 * for those strings.
 */
package med.inpulse.communication.core.device.module

import okio.utf8Size

interface CustomizationModule : DeviceModule {
    suspend fun setFriendlyName(friendlyName: String): Result<Boolean>
    suspend fun getFriendlyName(): Result<String?>
    suspend fun setSerialNumber(serialNumber: String): Result<Boolean>
    suspend fun getSerialNumber(): Result<String?>

    companion object {
        const val STRING_MAX_UTF8_LENGTH = 64

        // Counts UTF-8 bytes, not characters: 64 ASCII letters pass, but 33 two-byte characters
        // make 66 bytes and fail.
        fun validateString(string: String): Boolean {
            return string.utf8Size() <= STRING_MAX_UTF8_LENGTH
        }
    }
}
