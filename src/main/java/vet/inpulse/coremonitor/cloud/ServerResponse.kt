/*
 * Holds a numeric status code with a text message, as returned by the server.
 */
package vet.inpulse.coremonitor.cloud

data class ServerResponse (
        val code: Int,
        val message: String
)
