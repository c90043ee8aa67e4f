/*
 * Holds the library-wide internal logger, built on LoggerInterface.NoLogger.
 */
package med.inpulse.communication.core.log

import vet.inpulse.shared.general.log.InPulseLogger
import vet.inpulse.shared.general.log.LoggerInterface

internal val libcommLogger = InPulseLogger(logger = LoggerInterface.NoLogger)
