/*
 * Runs SQL through a SqlDriver against organizations, organization users, per-organization
 * configuration values and the orgId column of four entity tables. Before binding, each UUID or
 * OrgConfiguration becomes a string through an adapter held by the database object, and the
 * matching adapter decodes what is read back. Every write ends with notifyQueries, passing the
 * listener lists of the queries whose results it may change so those queries re-run. The select
 * methods return Query objects that keep their parameters and run the SQL when executed. Those
 * objects register their listeners in the lists declared at the top of the class.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

import java.util.UUID

import vet.inpulse.coremonitor.database.GeneralQueries
import vet.inpulse.coremonitor.database.LoadOrgConfiguration
import vet.inpulse.coremonitor.database.OrgConfigurationEntity
import vet.inpulse.coremonitor.database.Organization
import vet.inpulse.coremonitor.database.OrganizationUser
import vet.inpulse.coremonitor.model.OrgConfiguration

/**
 * Extends TransacterImpl, which provides notifyQueries and transactions, and keeps the driver
 * private so every statement here goes through it.
 */
internal class GeneralQueriesImpl(
  val database: DatabaseMonitorImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), GeneralQueries {
  /**
   * Listener list for LoadUserByAccountIdQuery, notified by saveUser and deleteUser;
   * copyOnWriteList lets listeners be added or removed while a notification walks the list.
   */
  internal val loadUserByAccountId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Listener list for LoadOrganizationQuery, notified by insertOrganization and
   * deleteOrganization.
   */
  internal val loadOrganization: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Listener list for the query built in loadAllOrganizations(), notified together with
   * loadOrganization whenever an organization is inserted or deleted.
   */
  internal val loadAllOrganizations: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Listener list for LoadOrgConfigurationQuery, notified by insertOrgConfiguration and
   * deleteAllOrgConfigurations.
   */
  internal val loadOrgConfiguration: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Deletes every configuration row of one organization or, when the id is null, the rows whose
   * organizationId is NULL.
   */
  override fun deleteAllOrgConfigurations(organizationId: UUID?) {
    // SQL "= NULL" never matches, so a null id switches the operator to IS, giving "WHERE
    // organizationId IS ?" with NULL bound. Because the text varies, no statement identifier is
    // passed and the statement is not cached.
    driver.execute(null,
            "DELETE FROM OrgConfigurationEntity WHERE organizationId${if (organizationId == null) " IS " else "="}?", 1) {
      bindString(1,
          organizationId?.let { database.orgConfigurationEntityAdapter.organizationIdAdapter.encode(it) })
 }
    // Re-runs open configuration lookups, since the removed rows may be among their results.
    notifyQueries(-1891394792, { database.generalQueries.loadOrgConfiguration })
  }

  /**
   * Parameter 1 is the new orgId and parameter 2 the filter. With orgId=A and orgId_=B, rows
   * holding B now hold A. A null orgId_ moves rows whose orgId is NULL, and a null orgId writes
   * NULL.
   */
  override fun moveAllEstablishmentsFromOrg(orgId: UUID?, orgId_: UUID?) {
    driver.execute(null,
            "UPDATE EstablishmentEntity SET orgId=? WHERE orgId${if (orgId_ == null) " IS " else "="}?", 2) {
      bindString(1,
          orgId?.let { database.establishmentEntityAdapter.orgIdAdapter.encode(it) })
      bindString(2,
          orgId_?.let { database.establishmentEntityAdapter.orgIdAdapter.encode(it) })
 }
    // Notifies the establishment queries of synchronizableQueries, whose results may change along
    // with the orgId column.
    notifyQueries(418569915, { database.synchronizableQueries.loadEstablishment +
            database.synchronizableQueries.loadAllEstablishments +
            database.synchronizableQueries.listAllNonDeletedEstablishments +
            database.synchronizableQueries.loadEstablishments +
            database.synchronizableQueries.getEstablishmentSyncList +
            database.synchronizableQueries.establishmentExists })
  }

  /**
   * Same reassignment as moveAllEstablishmentsFromOrg, applied to PatientEntity rows.
   */
  override fun moveAllPatientsFromOrg(orgId: UUID?, orgId_: UUID?) {
    driver.execute(null,
            "UPDATE PatientEntity SET orgId=? WHERE orgId${if (orgId_ == null) " IS " else "="}?", 2) {
      bindString(1,
          orgId?.let { database.patientEntityAdapter.orgIdAdapter.encode(it) })
      bindString(2,
          orgId_?.let { database.patientEntityAdapter.orgIdAdapter.encode(it) })
 }
    // The notified set covers anesthetic and NIBP record queries as well as patient ones; every
    // listed list is re-run after the update.
    notifyQueries(1487416169, { database.synchronizableQueries.getPatientSyncList +
            database.synchronizableQueries.listAllNonDeletedAnestheticRecords +
            database.synchronizableQueries.loadPatientItem +
            database.synchronizableQueries.patientExists +
            database.synchronizableQueries.loadAnestheticRecordItem +
            database.synchronizableQueries.loadAllPatients +
            database.synchronizableQueries.listAllNonDeletedNibpRecords +
            database.synchronizableQueries.loadNibpRecordItem +
            database.synchronizableQueries.listAllNonDeletedPatients +
            database.synchronizableQueries.loadPatients +
            database.synchronizableQueries.loadPatient })
  }

  /**
   * Same reassignment applied to RecordEntity rows, with orgId as the new value and orgId_ as the
   * filter.
   */
  override fun moveAllRecordsFromOrg(orgId: UUID?, orgId_: UUID?) {
    driver.execute(null,
            "UPDATE RecordEntity SET orgId=? WHERE orgId${if (orgId_ == null) " IS " else "="}?", 2) {
      bindString(1, orgId?.let { database.recordEntityAdapter.orgIdAdapter.encode(it) })
      bindString(2, orgId_?.let { database.recordEntityAdapter.orgIdAdapter.encode(it) })
 }
    // Notification spans both recordDataQueries and synchronizableQueries, because queries from
    // both groups are listed as affected by RecordEntity changes.
    notifyQueries(1409007643, { database.recordDataQueries.loadAllStreamDataHeaders +
            database.recordDataQueries.loadStreamDataHeadersFromRecordAndType +
            database.synchronizableQueries.loadAnestheticRecords +
            database.synchronizableQueries.loadNibpRecords +
            database.recordDataQueries.loadAllStreamDataHeadersFromRecord +
            database.synchronizableQueries.listAllNonDeletedAnestheticRecords +
            database.synchronizableQueries.loadAllAnestheticRecords +
            database.synchronizableQueries.getRecordSyncList +
            database.synchronizableQueries.recordExists +
            database.synchronizableQueries.loadAnestheticRecordItem +
            database.synchronizableQueries.loadRecordStart +
            database.synchronizableQueries.loadNibpRecord +
            database.synchronizableQueries.listAllNonDeletedNibpRecords +
            database.synchronizableQueries.loadNibpRecordItem +
            database.recordDataQueries.loadAllRecordDataHeaders +
            database.synchronizableQueries.loadAnestheticRecord +
            database.recordDataQueries.loadStreamDataHeadersToUpload +
            database.synchronizableQueries.loadAllNibpRecords +
            database.recordDataQueries.loadStreamDataHeader })
  }

  /**
   * Same reassignment applied to VeterinarianEntity rows.
   */
  override fun moveAllVeterinariansFromOrg(orgId: UUID?, orgId_: UUID?) {
    driver.execute(null,
            "UPDATE VeterinarianEntity SET orgId=? WHERE orgId${if (orgId_ == null) " IS " else "="}?", 2) {
      bindString(1,
          orgId?.let { database.veterinarianEntityAdapter.orgIdAdapter.encode(it) })
      bindString(2,
          orgId_?.let { database.veterinarianEntityAdapter.orgIdAdapter.encode(it) })
 }
    notifyQueries(-732599368, { database.synchronizableQueries.listAllNonDeletedVeterinarians +
            database.synchronizableQueries.veterinarianExists +
            database.synchronizableQueries.loadVeterinarians +
            database.synchronizableQueries.loadVeterinarian +
            database.synchronizableQueries.getVeterinarianSyncList +
            database.synchronizableQueries.loadAllVeterinarians })
  }

  /**
   * Only the Organization row is removed here. Configuration rows and entities pointing at the
   * organization are handled by the separate delete and move methods.
   */
  override fun deleteOrganization(id: UUID) {
    // The SQL text is fixed, so a numeric identifier is passed and the driver may reuse the
    // prepared statement.
    driver.execute(-214196821, """DELETE FROM Organization WHERE id = ?""", 1) {
      bindString(1, database.organizationAdapter.idAdapter.encode(id))
 }
    notifyQueries(-214196821, { database.generalQueries.loadAllOrganizations +
            database.generalQueries.loadOrganization })
  }

  /**
   * Removes the organization link of one user account.
   */
  override fun deleteUser(userAccountId: UUID) {
    driver.execute(-297692093,
        """DELETE FROM OrganizationUser WHERE userAccountId = ?""", 1) {
      bindString(1, database.organizationUserAdapter.userAccountIdAdapter.encode(userAccountId))
 }
    notifyQueries(-297692093, { database.generalQueries.loadUserByAccountId })
  }

  /**
   * Binds in column order organizationId, configuration, value. A null organizationId is stored as
   * NULL, and value_ is bound without an adapter.
   */
  override fun insertOrgConfiguration(entity: OrgConfigurationEntity) {
    driver.execute(-436773384,
        """INSERT INTO OrgConfigurationEntity VALUES (?, ?, ?)""", 3) {
      bindString(1, entity.organizationId?.let { database.orgConfigurationEntityAdapter.organizationIdAdapter.encode(it) })
      bindString(2, database.orgConfigurationEntityAdapter.configurationAdapter.encode(entity.configuration))
      bindString(3, entity.value_)
 }
    notifyQueries(-436773384, { database.generalQueries.loadOrgConfiguration })
  }

  /**
   * Inserts a single-column row holding the encoded organization id.
   */
  override fun insertOrganization(organization: Organization) {
    driver.execute(16561593, """INSERT INTO Organization VALUES (?)""", 1) {
      bindString(1, database.organizationAdapter.idAdapter.encode(organization.id))
 }
    notifyQueries(16561593, { database.generalQueries.loadAllOrganizations +
            database.generalQueries.loadOrganization })
  }

  /**
   * Builds the Query directly, passing its listener list, the driver, and the file and query
   * labels. Column 0 of each row is decoded to a UUID, and "!!" throws if a stored id is NULL.
   */
  override fun loadAllOrganizations(): Query<UUID> = Query(-1996012942, loadAllOrganizations, driver, "General.sq",
      "loadAllOrganizations", """SELECT * FROM Organization""") { cursor ->
    database.organizationAdapter.idAdapter.decode(cursor.getString(0)!!)
  }

  /**
   * Default mapper that wraps each value in LoadOrgConfiguration through the generic overload.
   */
  override fun loadOrgConfiguration(configuration: OrgConfiguration, organizationId: UUID?): Query<LoadOrgConfiguration> = loadOrgConfiguration(configuration, organizationId) { value_ ->
    LoadOrgConfiguration(
      value_
    )
  }

  /**
   * The mapper gets the nullable value column as it is, so a row whose value is NULL reaches it as
   * null.
   */
  override fun <T : Any> loadOrgConfiguration(configuration: OrgConfiguration, organizationId: UUID?, mapper: (String?) -> T): Query<T> = LoadOrgConfigurationQuery(configuration, organizationId) { cursor ->
    mapper(
      cursor.getString(0)
    )
  }

  /**
   * Column 0 of a matching row is the id itself, so the result is either the argument decoded back
   * or no rows.
   */
  override fun loadOrganization(id: UUID): Query<UUID> = LoadOrganizationQuery(id) { cursor ->
    database.organizationAdapter.idAdapter.decode(cursor.getString(0)!!)
  }

  /**
   * Default mapper that builds an OrganizationUser from the two decoded UUIDs.
   */
  override fun loadUserByAccountId(userAccountId: UUID): Query<OrganizationUser> = loadUserByAccountId(userAccountId) { userAccountId_, organizationId ->
    OrganizationUser(
      userAccountId_,
      organizationId
    )
  }

  /**
   * Columns 0 and 1 follow SELECT * order, userAccountId then organizationId, and both are
   * asserted non-null.
   */
  override fun <T : Any> loadUserByAccountId(userAccountId: UUID, mapper: (UUID, UUID) -> T): Query<T>
      = LoadUserByAccountIdQuery(userAccountId) { cursor ->
    mapper(
      database.organizationUserAdapter.userAccountIdAdapter.decode(cursor.getString(0)!!),
      database.organizationUserAdapter.organizationIdAdapter.decode(cursor.getString(1)!!)
    )
  }

  override fun saveUser(user: OrganizationUser) {
    // INSERT OR REPLACE overwrites a row that conflicts on a unique or primary key instead of
    // failing, so saving an existing user updates it.
    driver.execute(-626672043, """INSERT OR REPLACE INTO OrganizationUser VALUES (?, ?)""", 2) {
      bindString(1, database.organizationUserAdapter.userAccountIdAdapter.encode(user.userAccountId))
      bindString(2, database.organizationUserAdapter.organizationIdAdapter.encode(user.organizationId))
 }
    notifyQueries(-626672043, { database.generalQueries.loadUserByAccountId })
  }

  /**
   * Keeps userAccountId so each execute() repeats the same lookup after its listener list is
   * notified.
   */
  inner class LoadUserByAccountIdQuery<out T : Any>(
    val userAccountId: UUID,
    mapper: (SqlCursor) -> T
  ) : Query<T>(loadUserByAccountId, mapper) {
    /**
     * Encodes the account id on every execution and returns a cursor that the mapper reads row by
     * row.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1744597363,
        """SELECT * FROM OrganizationUser WHERE userAccountId = ?""", 1) {
      bindString(1,
          database.organizationUserAdapter.userAccountIdAdapter.encode(userAccountId))
 }

    override fun toString(): String = "General.sq:loadUserByAccountId"
  }

  /**
   * Lookup of one organization by id, registered in the loadOrganization listener list.
   */
  inner class LoadOrganizationQuery<out T : Any>(
    val id: UUID,
    mapper: (SqlCursor) -> T
  ) : Query<T>(loadOrganization, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(737395622,
        """SELECT * FROM Organization WHERE id = ?""", 1) {
      bindString(1, database.organizationAdapter.idAdapter.encode(id))
 }

    override fun toString(): String = "General.sq:loadOrganization"
  }

  /**
   * Keeps the configuration key and an optional organization id, where null selects rows stored
   * without an organization.
   */
  inner class LoadOrgConfigurationQuery<out T : Any>(
    val configuration: OrgConfiguration,
    val organizationId: UUID?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(loadOrgConfiguration, mapper) {
    /**
     * Uses the same IS switch as deleteAllOrgConfigurations. For example, organizationId=null
     * gives "organizationId IS ?" with NULL bound, which finds rows stored with a NULL
     * organization. The identifier is null because the text varies.
     */
    override fun execute(): SqlCursor = driver.executeQuery(null,
        "SELECT value FROM OrgConfigurationEntity WHERE configuration = ? AND organizationId ${if (organizationId == null) "IS" else "="} ?", 2) {
      bindString(1, database.orgConfigurationEntityAdapter.configurationAdapter.encode(configuration))
      bindString(2, organizationId?.let { database.orgConfigurationEntityAdapter.organizationIdAdapter.encode(it) })
 }

    override fun toString(): String = "General.sq:loadOrgConfiguration"
  }
}
