/*
 * Holds a user's id, names, document and phone number.
 */
package vet.inpulse.coremonitor.cloud

import java.util.UUID

data class UserAccount(
    val id: UUID,
    val firstName: String,
    val lastName: String,
    val document: String,
    val phoneNumber: String
)
