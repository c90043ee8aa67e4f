package med.inpulse.communication.core.device.types

import med.inpulse.communication.core.protocol.message.EcgSamplingRate
import med.inpulse.communication.core.protocol.message.PpgSamplingRate

// Default sampling frequencies: ECG at 500 Hz, PPG at 250 Hz

private val defaultEcgFs = EcgSamplingRate.Hz500.nominal

/**
 * Nominal rate of the 250 Hz PPG entry, used as the default PPG frequency.
 */
private val defaultPpgFs = PpgSamplingRate.Hz250.nominal
