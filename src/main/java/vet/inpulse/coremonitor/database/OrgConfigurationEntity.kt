/*
 * Pairs an optional organization UUID with an OrgConfiguration key and an optional String value.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.ColumnAdapter
import java.util.UUID
import vet.inpulse.coremonitor.model.OrgConfiguration

data class OrgConfigurationEntity(
    val organizationId: UUID?,
    val configuration: OrgConfiguration,
    val value_: String?
) {
    override fun toString(): String = """
      |OrgConfigurationEntity [
      |  organizationId: $organizationId
      |  configuration: $configuration
      |  value_: $value_
      |]
      """.trimMargin()

    /**
     * Converts the organization id and the configuration key to and from Strings; value_ needs no
     * adapter.
     */
    public class Adapter(
        public val organizationIdAdapter: ColumnAdapter<UUID, String>,
        public val configurationAdapter: ColumnAdapter<OrgConfiguration, String>
    )
}
