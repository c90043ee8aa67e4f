/*
 * Entry point to the database. Callers build it once on a driver and reach every query through the
 * five query properties. Work of several steps runs through the inherited transaction methods.
 * Schema creates or migrates the driver's database and is read from the type, not from an
 * instance.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver
import vet.inpulse.coremonitor.database.database.newInstance
import vet.inpulse.coremonitor.database.database.schema

/**
 * The database: one query object per query file, all sharing this transacter. Schema creates and
 * migrates a driver's database; invoke builds the database on a driver with one adapter per table
 * whose columns need custom types.
 */
public interface DatabaseMonitor : Transacter {
  /**
   * Each property groups the queries of one query file. They share one driver, so statements from
   * any of them can join a transaction opened through this transacter.
   */
  public val allTablesQueries: AllTablesQueries

  public val generalQueries: GeneralQueries

  public val recordDataQueries: RecordDataQueries

  public val staticDataQueries: StaticDataQueries

  public val synchronizableQueries: SynchronizableQueries

  public companion object {
    /**
     * A getter, so each read asks the implementation for the schema again.
     */
    public val Schema: SqlDriver.Schema
      get() = DatabaseMonitor::class.schema

    /**
     * Lets callers write DatabaseMonitor(driver, ...). Each adapter converts the custom-typed
     * columns of its table, e.g. DbVersion's versionType between DbVersionType and text; tables
     * without such columns, like BreedEntity's, take none. The arguments are passed on in the same
     * order, so a new table's adapter goes into both lists at the same position.
     */
    public operator fun invoke(
      driver: SqlDriver,
      AnestheticRecordEntityAdapter: AnestheticRecordEntity.Adapter,
      DbVersionAdapter: DbVersion.Adapter,
      DrugCombinationEntityAdapter: DrugCombinationEntity.Adapter,
      DrugEntityAdapter: DrugEntity.Adapter,
      DrugInfusionEntityAdapter: DrugInfusionEntity.Adapter,
      EstablishmentEntityAdapter: EstablishmentEntity.Adapter,
      HrvEntityAdapter: HrvEntity.Adapter,
      MonitorEventEntityAdapter: MonitorEventEntity.Adapter,
      NibpRecordEntityAdapter: NibpRecordEntity.Adapter,
      NibpResultEntityAdapter: NibpResultEntity.Adapter,
      OrgConfigurationEntityAdapter: OrgConfigurationEntity.Adapter,
      OrganizationAdapter: Organization.Adapter,
      OrganizationUserAdapter: OrganizationUser.Adapter,
      PatientEntityAdapter: PatientEntity.Adapter,
      PpgPulseEntityAdapter: PpgPulseEntity.Adapter,
      RecordDataHeaderEntityAdapter: RecordDataHeaderEntity.Adapter,
      RecordEntityAdapter: RecordEntity.Adapter,
      Spo2EntityAdapter: Spo2Entity.Adapter,
      StreamDataHeaderEntityAdapter: StreamDataHeaderEntity.Adapter,
      TempEntityAdapter: TempEntity.Adapter,
      VeterinarianEntityAdapter: VeterinarianEntity.Adapter,
    ): DatabaseMonitor = DatabaseMonitor::class.newInstance(driver, AnestheticRecordEntityAdapter,
        DbVersionAdapter, DrugCombinationEntityAdapter, DrugEntityAdapter, DrugInfusionEntityAdapter,
        EstablishmentEntityAdapter, HrvEntityAdapter, MonitorEventEntityAdapter,
        NibpRecordEntityAdapter, NibpResultEntityAdapter, OrgConfigurationEntityAdapter,
        OrganizationAdapter, OrganizationUserAdapter, PatientEntityAdapter, PpgPulseEntityAdapter,
        RecordDataHeaderEntityAdapter, RecordEntityAdapter, Spo2EntityAdapter,
        StreamDataHeaderEntityAdapter, TempEntityAdapter, VeterinarianEntityAdapter)
  }
}
