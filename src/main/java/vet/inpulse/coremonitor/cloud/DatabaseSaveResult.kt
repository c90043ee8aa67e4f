/*
 * Polymorphic JSON result of a database save, either success with an entity id or failure with an
 * error.
 */
package vet.inpulse.coremonitor.cloud

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import java.util.UUID

@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME
)
@JsonSubTypes(
    JsonSubTypes.Type(value = DatabaseSaveResult.Success::class, name = "success"),
    JsonSubTypes.Type(
        value = DatabaseSaveResult.Failed::class, name = "failed"
    )
)
sealed class DatabaseSaveResult {
    data class Success(
        val entityId: UUID
    ): DatabaseSaveResult()

    data class Failed(
        val entityId: UUID?,
        val error: Throwable
    ): DatabaseSaveResult()
}
