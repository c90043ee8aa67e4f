package med.inpulse.communication.core.device.module

/**
 * Base interface for all device modules.
 * This is a marker interface and should be implemented by specific module interfaces.
 */
interface DeviceModule
