/*
 * Holds the signed-in account's credentials, identity and current access token with its type.
 */
package vet.inpulse.coremonitor.cloud

import java.util.UUID

data class AuthSession(
    val email: String,
    val password: String,
    val accountId: UUID,
    val firstName: String,
    val lastName: String,
    val accessToken: String,
    val tokenType: String,
)
