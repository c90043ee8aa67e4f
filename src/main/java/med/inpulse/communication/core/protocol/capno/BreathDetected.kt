/*
 * Data parameter with no fields, marking that a breath was detected.
 */
package med.inpulse.communication.core.protocol.capno

public object BreathDetected : DataParameter()
