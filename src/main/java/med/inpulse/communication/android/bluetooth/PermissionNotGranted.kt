/*
 * Declares a plain Exception subclass that carries no message or cause.
 */
package med.inpulse.communication.android.bluetooth

class PermissionNotGranted : Exception()
