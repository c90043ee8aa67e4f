/*
 * Declares the database operations for organizations, their configuration entries and users, and
 * the bulk moves of patients, veterinarians, establishments and records between organizations.
 * Reads return Query objects. Because the interface extends Transacter, several writes can run
 * inside one transaction.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

import java.util.UUID

import vet.inpulse.coremonitor.model.OrgConfiguration

public interface GeneralQueries : Transacter {
  /**
   * The mapper gets a nullable String for each row and builds the caller's result type. The
   * overload below returns LoadOrgConfiguration rows instead.
   */
  public fun <T : Any> loadOrgConfiguration(
    configuration: OrgConfiguration,
    organizationId: UUID?,
    mapper: (String?) -> T,
  ): Query<T>

  public fun loadOrgConfiguration(configuration: OrgConfiguration, organizationId: UUID?): Query<LoadOrgConfiguration>

  public fun loadOrganization(id: UUID): Query<UUID>

  public fun loadAllOrganizations(): Query<UUID>

  public fun insertOrganization(organization: Organization)

  public fun deleteOrganization(id: UUID)

  public fun insertOrgConfiguration(entity: OrgConfigurationEntity)

  public fun deleteAllOrgConfigurations(organizationId: UUID?)

  public fun loadUserByAccountId(userAccountId: UUID): Query<OrganizationUser>

  public fun <T : Any> loadUserByAccountId(userAccountId: UUID, mapper: (
    user_account_id: UUID,
    organization_id: UUID,
  ) -> T): Query<T>

  public fun saveUser(user: OrganizationUser)

  public fun deleteUser(userAccountId: UUID)

  public fun moveAllPatientsFromOrg(orgId: UUID?, orgId_: UUID?)

  public fun moveAllVeterinariansFromOrg(orgId: UUID?, orgId_: UUID?)

  public fun moveAllEstablishmentsFromOrg(orgId: UUID?, orgId_: UUID?)

  public fun moveAllRecordsFromOrg(orgId: UUID?, orgId_: UUID?)
}
