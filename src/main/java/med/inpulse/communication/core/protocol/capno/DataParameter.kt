/*
 * Sealed base class for the values that waveform packets may carry as an optional parameter.
 */
package med.inpulse.communication.core.protocol.capno

public sealed class DataParameter
