/*
 * Declares a plain Exception subtype with no message or data.
 */
package med.inpulse.communication.android.bluetooth

class AdapterNotEnabledException : Exception()
