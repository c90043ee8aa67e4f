/*
 * Holds only an organization's UUID id, which its Adapter converts to and from a String.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.ColumnAdapter
import java.util.UUID

data class Organization(
    val id: UUID
) {
    override fun toString(): String = """
      |Organization [
      |  id: $id
      |]
      """.trimMargin()

    public class Adapter(
        public val idAdapter: ColumnAdapter<UUID, String>
    )
}
