/*
 * Declares the shared core logger, an InPulseLogger wrapping LoggerInterface.NoLogger.
 */
package vet.inpulse.coremonitor.log

import vet.inpulse.shared.general.log.InPulseLogger
import vet.inpulse.shared.general.log.LoggerInterface

val coreLogger = InPulseLogger(
	LoggerInterface.NoLogger
)
