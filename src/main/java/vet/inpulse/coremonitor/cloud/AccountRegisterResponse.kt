/*
 * Carries the server's message and status code from an account registration.
 */
package vet.inpulse.coremonitor.cloud

data class AccountRegisterResponse (
    val message: String,
    val code: Int
)
