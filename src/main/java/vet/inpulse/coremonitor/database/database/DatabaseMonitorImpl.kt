package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass
import vet.inpulse.coremonitor.database.AnestheticRecordEntity
import vet.inpulse.coremonitor.database.DatabaseMonitor
import vet.inpulse.coremonitor.database.DbVersion
import vet.inpulse.coremonitor.database.DrugCombinationEntity
import vet.inpulse.coremonitor.database.DrugEntity
import vet.inpulse.coremonitor.database.DrugInfusionEntity
import vet.inpulse.coremonitor.database.EstablishmentEntity
import vet.inpulse.coremonitor.database.HrvEntity
import vet.inpulse.coremonitor.database.MonitorEventEntity
import vet.inpulse.coremonitor.database.NibpRecordEntity
import vet.inpulse.coremonitor.database.NibpResultEntity
import vet.inpulse.coremonitor.database.OrgConfigurationEntity
import vet.inpulse.coremonitor.database.Organization
import vet.inpulse.coremonitor.database.OrganizationUser
import vet.inpulse.coremonitor.database.PatientEntity
import vet.inpulse.coremonitor.database.PpgPulseEntity
import vet.inpulse.coremonitor.database.RecordDataHeaderEntity
import vet.inpulse.coremonitor.database.RecordEntity
import vet.inpulse.coremonitor.database.Spo2Entity
import vet.inpulse.coremonitor.database.StreamDataHeaderEntity
import vet.inpulse.coremonitor.database.TempEntity
import vet.inpulse.coremonitor.database.VeterinarianEntity

/**
 * Exposes the schema through the DatabaseMonitor class reference, letting callers create or
 * migrate a driver before calling newInstance with it.
 */
internal val KClass<DatabaseMonitor>.schema: SqlDriver.Schema
  get() = DatabaseMonitorImpl.Schema

/**
 * Builds a DatabaseMonitor on the given driver, wiring in one adapter per entity type that has
 * custom column types. Each adapter is passed positionally in the same order as the
 * DatabaseMonitorImpl constructor declares them, so reordering either list without the other would
 * hand an adapter to the wrong table and fail to compile only when the types differ. The driver is
 * not created or migrated here; the schema must already be applied to it.
 */
internal fun KClass<DatabaseMonitor>.newInstance(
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
  VeterinarianEntityAdapter: VeterinarianEntity.Adapter
): DatabaseMonitor = DatabaseMonitorImpl(driver, AnestheticRecordEntityAdapter, DbVersionAdapter,
    DrugCombinationEntityAdapter, DrugEntityAdapter, DrugInfusionEntityAdapter,
    EstablishmentEntityAdapter, HrvEntityAdapter, MonitorEventEntityAdapter,
    NibpRecordEntityAdapter, NibpResultEntityAdapter, OrgConfigurationEntityAdapter,
    OrganizationAdapter, OrganizationUserAdapter, PatientEntityAdapter,
    PpgPulseEntityAdapter, RecordDataHeaderEntityAdapter, RecordEntityAdapter,
    Spo2EntityAdapter, StreamDataHeaderEntityAdapter, TempEntityAdapter,
    VeterinarianEntityAdapter)
