/*
 * Links a user account UUID to an organization UUID. Both ids are non-null, and the Adapter
 * carries one String ColumnAdapter for each, since the two ids are converted separately.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.ColumnAdapter
import java.util.UUID

data class OrganizationUser(
    val userAccountId: UUID,
    val organizationId: UUID
) {
    override fun toString(): String = """
      |OrganizationUser [
      |  userAccountId: $userAccountId
      |  organizationId: $organizationId
      |]
      """.trimMargin()

    public class Adapter(
        public val userAccountIdAdapter: ColumnAdapter<UUID, String>,
        public val organizationIdAdapter: ColumnAdapter<UUID, String>
    )
}
