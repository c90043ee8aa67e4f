/*
 * Maps the OAuth token endpoint's reply, keeping the server's snake_case field names.
 */
package vet.inpulse.coremonitor.cloud

import java.util.UUID

internal data class AuthTokenResponse(
    val access_token: String,
    val token_type: String,
    val expires_in: Long,
    val scope: String,
    val accountId: UUID
)
