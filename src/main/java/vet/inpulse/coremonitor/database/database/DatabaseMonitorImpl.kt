/*
 * Builds the SQLDelight database object for the monitor's local store and defines its SQL schema.
 * DatabaseMonitor::class.newInstance takes a driver plus one column-adapter bundle per entity and
 * constructs DatabaseMonitorImpl. That object keeps the adapters and creates five query groups
 * over the same driver. Schema.create builds the version 9 layout in one pass: tables, DbVersion
 * seed rows, then views, each created after everything it reads. Schema.migrate instead walks an
 * existing database up through numbered blocks, each guarded by the old and new version and each
 * ending by recording the version it reached under SCHEMA in DbVersion.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.TransacterImpl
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
 * Exposes the single Schema object as DatabaseMonitor::class.schema, and every call returns that
 * same object.
 */
internal val KClass<DatabaseMonitor>.schema: SqlDriver.Schema
  get() = DatabaseMonitorImpl.Schema

/**
 * Called as DatabaseMonitor::class.newInstance(...), it only forwards the driver and the
 * twenty-one adapters, in the same order, to the DatabaseMonitorImpl constructor and returns the
 * result typed as the interface. Each adapter has its own type, so a swapped argument fails to
 * compile.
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

/**
 * The adapters are kept as internal fields so the query classes, which receive this object, can
 * reach them. The TransacterImpl base runs transactions over the same driver the queries use.
 */
internal class DatabaseMonitorImpl(
    driver: SqlDriver,
    internal val anestheticRecordEntityAdapter: AnestheticRecordEntity.Adapter,
    internal val dbVersionAdapter: DbVersion.Adapter,
    internal val drugCombinationEntityAdapter: DrugCombinationEntity.Adapter,
    internal val drugEntityAdapter: DrugEntity.Adapter,
    internal val drugInfusionEntityAdapter: DrugInfusionEntity.Adapter,
    internal val establishmentEntityAdapter: EstablishmentEntity.Adapter,
    internal val hrvEntityAdapter: HrvEntity.Adapter,
    internal val monitorEventEntityAdapter: MonitorEventEntity.Adapter,
    internal val nibpRecordEntityAdapter: NibpRecordEntity.Adapter,
    internal val nibpResultEntityAdapter: NibpResultEntity.Adapter,
    internal val orgConfigurationEntityAdapter: OrgConfigurationEntity.Adapter,
    internal val organizationAdapter: Organization.Adapter,
    internal val organizationUserAdapter: OrganizationUser.Adapter,
    internal val patientEntityAdapter: PatientEntity.Adapter,
    internal val ppgPulseEntityAdapter: PpgPulseEntity.Adapter,
    internal val recordDataHeaderEntityAdapter: RecordDataHeaderEntity.Adapter,
    internal val recordEntityAdapter: RecordEntity.Adapter,
    internal val spo2EntityAdapter: Spo2Entity.Adapter,
    internal val streamDataHeaderEntityAdapter: StreamDataHeaderEntity.Adapter,
    internal val tempEntityAdapter: TempEntity.Adapter,
    internal val veterinarianEntityAdapter: VeterinarianEntity.Adapter
) : TransacterImpl(driver), DatabaseMonitor {
  // Each query group is built once, when this object is constructed, from this object and the same
  // driver. Each group is itself a transacter over that driver.
  override val allTablesQueries: AllTablesQueriesImpl = AllTablesQueriesImpl(this, driver)

  override val generalQueries: GeneralQueriesImpl = GeneralQueriesImpl(this, driver)

  override val recordDataQueries: RecordDataQueriesImpl = RecordDataQueriesImpl(this, driver)

  override val staticDataQueries: StaticDataQueriesImpl = StaticDataQueriesImpl(this, driver)

  override val synchronizableQueries: SynchronizableQueriesImpl =
      SynchronizableQueriesImpl(this, driver)

  // Gives SqlDriver the schema version, create for an empty database and migrate for one at an
  // older version. It holds no state of its own.
  public object Schema : SqlDriver.Schema {
    // This is the number that migrate's last block brings a database to and records as SCHEMA.
    // Adding a block in migrate goes together with raising this value.
    public override val version: Int
      get() = 9

    // Statements run in order on an empty database: tables first, then views, with
    // PatientEntityItem before RecordEntityItem before the two *EntityItem views that read it. A
    // null identifier means SQLDelight does not cache these one-off statements, and the final 0 is
    // the bound-parameter count. Unlike migrate, this method writes no SCHEMA row into DbVersion.
    public override fun create(driver: SqlDriver): Unit {
      // OrganizationUser is created before the Organization table it references; SQLite does not
      // require a referenced table to exist at CREATE time, only when the key is checked. The ON
      // DELETE and ON UPDATE actions in every table here take effect only while the connection has
      // SQLite foreign-key enforcement on. The composite key allows one row per user and
      // organization pair.
      driver.execute(null, """
          |CREATE TABLE OrganizationUser (
          |    userAccountId TEXT NOT NULL,
          |    organizationId TEXT NOT NULL,
          |    PRIMARY KEY (userAccountId, organizationId),
          |    FOREIGN KEY (organizationId) REFERENCES Organization (id) ON DELETE CASCADE ON UPDATE CASCADE
          |)
          """.trimMargin(), 0)
      // Holds only the id. Every orgId or organizationId column below references it with ON DELETE
      // CASCADE, so removing an organization removes its rows there and, through RecordEntity, the
      // child rows of its records.
      driver.execute(null, """
          |CREATE TABLE Organization (
          |    id TEXT PRIMARY KEY NOT NULL
          |)
          """.trimMargin(), 0)
      // One value per organization and configuration name. Outside an INTEGER PRIMARY KEY, SQLite
      // accepts NULL in key columns, so organizationId may be NULL here.
      driver.execute(null, """
          |CREATE TABLE OrgConfigurationEntity (
          |    organizationId TEXT,
          |    configuration TEXT NOT NULL,
          |    value TEXT,
          |    PRIMARY KEY (organizationId, configuration),
          |    FOREIGN KEY (organizationId) REFERENCES Organization (id) ON DELETE CASCADE ON UPDATE CASCADE
          |)
          """.trimMargin(), 0)
      // The pt, en and es columns are NOT NULL with an empty default, so a row inserted with only
      // an id still meets the constraints.
      driver.execute(null, """
          |CREATE TABLE SpeciesEntity (
          |    id INTEGER PRIMARY KEY NOT NULL,
          |    pt TEXT NOT NULL DEFAULT "",
          |    en TEXT NOT NULL DEFAULT "",
          |    es TEXT NOT NULL DEFAULT ""
          |)
          """.trimMargin(), 0)
      // Holds one row per versionType with its number. The text key is what lets the INSERT OR
      // REPLACE statements in migrate overwrite a type's row instead of adding a second one.
      driver.execute(null, """
          |CREATE TABLE DbVersion (
          |    versionType TEXT PRIMARY KEY NOT NULL,
          |    version INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // A new database starts with the species, breed and drug catalogues at version 0, as the
      // upgrades leave them, so the first sync downloads them (species first: breeds refer to them).
      listOf("SPECIES", "BREED", "DRUG").forEach { type ->
        driver.execute(null, """INSERT INTO DbVersion VALUES(?, ?)""", 2) {
          // Parameters are numbered from 1: slot 1 takes the type name and slot 2 its version,
          // matching the 2 passed to execute as the parameter count.
          bindString(1, type)
          bindLong(2, 0)
        }
      }
      // Each breed belongs to one species. Deleting a species deletes its breeds and, through
      // PatientEntity's cascading keys, the patients pointing at either. active defaults to 1, and
      // PatientEntityItem joins only breeds whose active is 1.
      driver.execute(null, """
          |CREATE TABLE BreedEntity (
          |    id INTEGER PRIMARY KEY NOT NULL,
          |    speciesId INTEGER NOT NULL,
          |    pt TEXT NOT NULL DEFAULT "",
          |    en TEXT NOT NULL DEFAULT "",
          |    es TEXT NOT NULL DEFAULT "",
          |    rawVariants TEXT NOT NULL DEFAULT "",
          |    active INTEGER NOT NULL DEFAULT 1,
          |    FOREIGN KEY (speciesId) REFERENCES SpeciesEntity (id) ON DELETE CASCADE ON UPDATE CASCADE
          |)
          """.trimMargin(), 0)
      // Only pt has neither a default nor NOT NULL, so an insert without it stores NULL there. The
      // other text columns default to empty text, and classification and suggestedDosageUnit may
      // not be NULL.
      driver.execute(null, """
          |CREATE TABLE DrugEntity (
          |    id INTEGER PRIMARY KEY NOT NULL,
          |    pt TEXT,
          |    variantsPt TEXT DEFAULT "",
          |    en TEXT DEFAULT "",
          |    variantsEn TEXT DEFAULT "",
          |    es TEXT DEFAULT "",
          |    variantsEs TEXT DEFAULT "",
          |    active INTEGER NOT NULL DEFAULT 1,
          |    classification TEXT NOT NULL DEFAULT "",
          |    suggestedDosageUnit TEXT NOT NULL DEFAULT ""
          |)
          """.trimMargin(), 0)
      // Same layout as SpeciesEntity, except that the pt, en and es columns may hold NULL.
      driver.execute(null, """
          |CREATE TABLE DrugClassificationEntity (
          |    id INTEGER PRIMARY KEY NOT NULL,
          |    pt TEXT DEFAULT "",
          |    en TEXT DEFAULT "",
          |    es TEXT DEFAULT ""
          |)
          """.trimMargin(), 0)
      // drugIds is one text column with no foreign key, so nothing in the schema ties it to
      // DrugEntity rows.
      driver.execute(null, """
          |CREATE TABLE DrugCombinationEntity (
          |    id INTEGER PRIMARY KEY NOT NULL,
          |    drugIds TEXT NOT NULL DEFAULT "",
          |    name TEXT
          |)
          """.trimMargin(), 0)
      // lastModified and deleted default to 0. Records pointing at an establishment get their
      // establishmentId set to NULL when it is deleted, instead of being removed.
      driver.execute(null, """
          |CREATE TABLE EstablishmentEntity (
          |    id TEXT PRIMARY KEY NOT NULL,
          |    name TEXT NOT NULL,
          |    address TEXT,
          |    cnpj TEXT,
          |    legalName TEXT,
          |    phone TEXT,
          |    orgId TEXT,
          |    lastModified INTEGER NOT NULL DEFAULT 0,
          |    deleted INTEGER NOT NULL DEFAULT 0,
          |    logoUrl TEXT,
          |    FOREIGN KEY (orgId) REFERENCES Organization (id) ON DELETE CASCADE ON UPDATE CASCADE
          |)
          """.trimMargin(), 0)
      // Breed, species and organization keys all cascade, so deleting any of the three removes the
      // patient. RecordEntity then sets the patientId of that patient's records to NULL.
      // PatientEntityItem shows only rows whose deleted is 0.
      driver.execute(null, """
          |CREATE TABLE PatientEntity (
          |    id TEXT PRIMARY KEY NOT NULL,
          |    name TEXT NOT NULL,
          |    ownerName TEXT,
          |    gender INTEGER,
          |    speciesId INTEGER,
          |    breedId INTEGER,
          |    birthDate INTEGER,
          |    weight REAL,
          |    orgId TEXT,
          |    lastModified INTEGER NOT NULL DEFAULT 0,
          |    deleted INTEGER NOT NULL DEFAULT 0,
          |    FOREIGN KEY (breedId) REFERENCES BreedEntity (id) ON DELETE CASCADE ON UPDATE CASCADE,
          |    FOREIGN KEY (speciesId) REFERENCES SpeciesEntity (id) ON DELETE CASCADE ON UPDATE CASCADE,
          |    FOREIGN KEY (orgId) REFERENCES Organization (id) ON DELETE CASCADE ON UPDATE CASCADE
          |)
          """.trimMargin(), 0)
      // Columns appear in the same order as the fields of VeterinarianEntity. Record and
      // anesthetic-record columns that point here use ON DELETE SET NULL, so removing a
      // veterinarian keeps those records but clears the link.
      driver.execute(null, """
          |CREATE TABLE VeterinarianEntity (
          |    id TEXT PRIMARY KEY NOT NULL,
          |	name TEXT NOT NULL,
          |	crmv TEXT,
          |	email TEXT,
          |	phone TEXT,
          |	orgId TEXT,
          |	lastModified INTEGER NOT NULL DEFAULT 0,
          |	deleted INTEGER NOT NULL DEFAULT 0,
          |	signatureUrl TEXT,
          |	FOREIGN KEY (orgId) REFERENCES Organization (id) ON DELETE CASCADE ON UPDATE CASCADE
          |)
          """.trimMargin(), 0)
      // Common header for every record kind: AnestheticRecordEntity and NibpRecordEntity add
      // columns under the same id. The event, sample and header tables reference id through
      // recordId with ON DELETE CASCADE. Deleting a header row therefore removes all of those
      // rows, while deleting its patient, establishment or responsible veterinarian only nulls the
      // link.
      driver.execute(null, """
          |CREATE TABLE RecordEntity (
          |    id TEXT PRIMARY KEY NOT NULL,
          |    recordType INTEGER NOT NULL,
          |    patientId TEXT,
          |    establishmentId TEXT,
          |    responsibleId TEXT,
          |    orgId TEXT,
          |    recordStart INTEGER NOT NULL,
          |    deleted INTEGER NOT NULL DEFAULT 0,
          |    lastModified INTEGER NOT NULL DEFAULT 0,
          |    FOREIGN KEY (establishmentId) REFERENCES EstablishmentEntity (id) ON DELETE SET NULL ON UPDATE CASCADE,
          |    FOREIGN KEY (patientId) REFERENCES PatientEntity (id) ON DELETE SET NULL ON UPDATE CASCADE,
          |    FOREIGN KEY (responsibleId) REFERENCES VeterinarianEntity (id) ON DELETE SET NULL ON UPDATE CASCADE,
          |    FOREIGN KEY (orgId) REFERENCES Organization (id) ON DELETE CASCADE ON UPDATE CASCADE
          |)
          """.trimMargin(), 0)
      // id is both the primary key and a cascading reference to RecordEntity, so each row extends
      // exactly one header row and is removed with it. surgeonId and both auxiliary ids are
      // optional veterinarian links that become NULL when that veterinarian is deleted.
      driver.execute(null, """
          |CREATE TABLE AnestheticRecordEntity (
          |    id TEXT PRIMARY KEY NOT NULL REFERENCES RecordEntity (id) ON DELETE CASCADE ON UPDATE CASCADE,
          |    anesthesiaEnd INTEGER,
          |	anestheticInductionMedication TEXT,
          |	asaClassification INTEGER,
          |	auxiliary1Id TEXT,
          |	auxiliary2Id TEXT,
          |	cardiacFrequency INTEGER,
          |	crt REAL,
          |	hoursInFasting INTEGER,
          |	hydrationLevel INTEGER,
          |	painScale INTEGER,
          |	postAnestheticComments TEXT,
          |	postAnestheticMedication TEXT,
          |	preEvalDrugs TEXT,
          |	preEvalExams TEXT,
          |	preanestheticMedication TEXT,
          |	procedureDescription TEXT,
          |	refCode TEXT,
          |	regionalBlock TEXT,
          |	respiratoryFrequency INTEGER,
          |	state INTEGER,
          |	surgeonId TEXT,
          |	temperature REAL,
          |	ventilation INTEGER,
          |	FOREIGN KEY (auxiliary1Id) REFERENCES VeterinarianEntity (id) ON DELETE SET NULL ON UPDATE CASCADE,
          |	FOREIGN KEY (auxiliary2Id) REFERENCES VeterinarianEntity (id) ON DELETE SET NULL ON UPDATE CASCADE,
          |	FOREIGN KEY (surgeonId) REFERENCES VeterinarianEntity (id) ON DELETE SET NULL ON UPDATE CASCADE
          |)
          """.trimMargin(), 0)
      // Same one-to-one pattern as AnestheticRecordEntity. The three *PressureResult columns are
      // text and presentedResult is an integer.
      driver.execute(null, """
          |CREATE TABLE NibpRecordEntity (
          |    id TEXT PRIMARY KEY NOT NULL REFERENCES RecordEntity (id) ON DELETE CASCADE ON UPDATE CASCADE,
          |    refCode TEXT,
          |    drugsInCourse TEXT,
          |    comments TEXT,
          |    conclusion TEXT,
          |    systolicPressureResult TEXT,
          |    meanPressureResult TEXT,
          |    diastolicPressureResult TEXT,
          |    presentedResult INTEGER
          |)
          """.trimMargin(), 0)
      // recordId is required, and a record's events are removed with it.
      driver.execute(null, """
          |CREATE TABLE MonitorEventEntity (
          |    id TEXT PRIMARY KEY NOT NULL,
          |	eventDescription TEXT,
          |	timestamp INTEGER NOT NULL,
          |	eventType INTEGER,
          |	recordId TEXT NOT NULL,
          |	FOREIGN KEY (recordId) REFERENCES RecordEntity (id) ON DELETE CASCADE ON UPDATE CASCADE
          |)
          """.trimMargin(), 0)
      // The key (timestamp, recordId) allows one row per record and timestamp, so a second insert
      // at the same timestamp for the same record conflicts unless the statement resolves it.
      driver.execute(null, """
          |CREATE TABLE TempEntity (
          |	recordId TEXT NOT NULL,
          |    timestamp INTEGER NOT NULL,
          |	value1 REAL NOT NULL,
          |	value2 REAL NOT NULL,
          |	FOREIGN KEY (recordId) REFERENCES RecordEntity (id) ON DELETE CASCADE ON UPDATE CASCADE,
          |	PRIMARY KEY (timestamp, recordId)
          |)
          """.trimMargin(), 0)
      // Every index column defaults to -1 and pulsePerMinute to NULL. An insert that gives only
      // recordId, timestamp and the systolic, mean and diastolic values is therefore complete.
      // Rows are keyed like TempEntity.
      driver.execute(null, """
          |CREATE TABLE NibpResultEntity (
          |    recordId TEXT NOT NULL,
          |	systolicValue INTEGER NOT NULL,
          |	meanValue INTEGER NOT NULL,
          |	diastolicValue INTEGER NOT NULL,
          |	timestamp INTEGER NOT NULL,
          |    systolicIndex INTEGER NOT NULL DEFAULT -1,
          |    meanIndex INTEGER NOT NULL DEFAULT -1,
          |    diastolicIndex INTEGER NOT NULL DEFAULT -1,
          |    leftTrimIndex INTEGER NOT NULL DEFAULT -1,
          |    rightTrimIndex INTEGER NOT NULL DEFAULT -1,
          |    calculatedSystolicIndex INTEGER NOT NULL DEFAULT -1,
          |    calculatedMeanIndex INTEGER NOT NULL DEFAULT -1,
          |    calculatedDiastolicIndex INTEGER NOT NULL DEFAULT -1,
          |    deleted INTEGER NOT NULL DEFAULT 0,
          |    pulsePerMinute INTEGER DEFAULT NULL,
          |	FOREIGN KEY (recordId) REFERENCES RecordEntity (id) ON DELETE CASCADE ON UPDATE CASCADE,
          |	PRIMARY KEY (timestamp, recordId)
          |)
          """.trimMargin(), 0)
      // Stores only timestamps, one row per record and timestamp. The key leads with recordId, so
      // its index also serves lookups by record alone.
      driver.execute(null, """
          |CREATE TABLE HrvEntity (
          |    recordId TEXT NOT NULL,
          |	timestamp INTEGER NOT NULL,
          |	FOREIGN KEY (recordId) REFERENCES RecordEntity (id) ON DELETE CASCADE ON UPDATE CASCADE,
          |	PRIMARY KEY (recordId, timestamp)
          |)
          """.trimMargin(), 0)
      // Same shape and key as HrvEntity.
      driver.execute(null, """
          |CREATE TABLE PpgPulseEntity (
          |    recordId TEXT NOT NULL,
          |	timestamp INTEGER NOT NULL,
          |	FOREIGN KEY (recordId) REFERENCES RecordEntity (id) ON DELETE CASCADE ON UPDATE CASCADE,
          |	PRIMARY KEY (recordId, timestamp)
          |)
          """.trimMargin(), 0)
      // One value per record and timestamp, keyed like TempEntity.
      driver.execute(null, """
          |CREATE TABLE Spo2Entity (
          |	recordId TEXT NOT NULL,
          |    timestamp INTEGER NOT NULL,
          |	value REAL NOT NULL,
          |	FOREIGN KEY (recordId) REFERENCES RecordEntity (id) ON DELETE CASCADE ON UPDATE CASCADE,
          |	PRIMARY KEY (timestamp, recordId)
          |)
          """.trimMargin(), 0)
      // Deleting either the referenced DrugEntity row or the record deletes the infusion.
      // initialTime is required, finalTime is optional and continuous defaults to 0.
      driver.execute(null, """
          |CREATE TABLE DrugInfusionEntity (
          |    id TEXT NOT NULL PRIMARY KEY,
          |	recordId TEXT NOT NULL,
          |	amount REAL NOT NULL,
          |	constituentUnit INTEGER, -- legacy
          |	continuous INTEGER NOT NULL DEFAULT 0,
          |	diluentUnit INTEGER, -- legacy
          |	drugId INTEGER NOT NULL,
          |	finalTime INTEGER,
          |	initialTime INTEGER NOT NULL,
          |	timeUnit INTEGER,
          |	dosageUnit TEXT,
          |	FOREIGN KEY (drugId) REFERENCES DrugEntity (id) ON DELETE CASCADE ON UPDATE CASCADE,
          |	FOREIGN KEY (recordId) REFERENCES RecordEntity (id) ON DELETE CASCADE ON UPDATE CASCADE
          |)
          """.trimMargin(), 0)
      // One row per record and recordDataType, each with its own lastModified.
      driver.execute(null, """
          |CREATE TABLE RecordDataHeaderEntity (
          |    recordId TEXT NOT NULL,
          |	recordDataType INTEGER NOT NULL,
          |	lastModified INTEGER NOT NULL DEFAULT 0,
          |	FOREIGN KEY (recordId) REFERENCES RecordEntity (id) ON DELETE CASCADE ON UPDATE CASCADE,
          |	PRIMARY KEY (recordId, recordDataType)
          |)
          """.trimMargin(), 0)
      // One row per stream of a record, identified by streamId together with streamType. It keeps
      // a local lastModified and a serverLastModified, both starting at 0.
      driver.execute(null, """
          |CREATE TABLE StreamDataHeaderEntity (
          |    recordId TEXT NOT NULL,
          |    streamType INTEGER NOT NULL,
          |    streamId TEXT NOT NULL,
          |    size INTEGER NOT NULL,
          |    lastModified INTEGER NOT NULL DEFAULT 0,
          |    serverLastModified INTEGER NOT NULL DEFAULT 0,
          |    FOREIGN KEY (recordId) REFERENCES RecordEntity (id) ON DELETE CASCADE ON UPDATE CASCADE,
          |    PRIMARY KEY (recordId, streamId, streamType)
          |)
          """.trimMargin(), 0)
      // The unqualified `deleted` resolves to p.deleted because BreedEntity has no such column.
      // The breed.active = 1 condition sits in the join condition, so patients with no breed, or
      // with an inactive breed, are kept with empty breed columns.
      driver.execute(null, """
          |CREATE VIEW PatientEntityItem AS
          |SELECT
          |p.id AS patientId, p.name AS patientName, p.ownerName, p.orgId, p.speciesId, p.breedId,
          |breed.pt AS breedPt, breed.en AS breedEn, breed.es AS breedEs, breed.rawVariants AS breedVariants
          |FROM PatientEntity AS p
          |LEFT JOIN BreedEntity AS breed ON p.breedId = breed.id AND breed.active = 1
          |WHERE deleted = 0
          """.trimMargin(), 0)
      // The LEFT JOIN USING (patientId) keeps records whose patient is missing or hidden by
      // PatientEntityItem's deleted filter, with NULL patient columns. Records whose own deleted
      // is not 0 are left out. orgId is renamed to recordOrgId because patientItem.* already
      // brings the patient's orgId.
      driver.execute(null, """
          |CREATE VIEW RecordEntityItem AS
          |SELECT record.id, record.recordStart, record.establishmentId, record.orgId AS recordOrgId, patientItem.*
          |FROM RecordEntity AS record
          |LEFT JOIN PatientEntityItem AS patientItem USING (patientId)
          |WHERE record.deleted = 0
          """.trimMargin(), 0)
      // The inner join keeps only anesthetic rows whose header row exists, and USING (id) yields a
      // single id column. There is no deleted filter, so deleted records appear here.
      driver.execute(null, """
          |CREATE VIEW AnestheticRecordView AS SELECT * FROM AnestheticRecordEntity JOIN RecordEntity USING (id)
          """.trimMargin(), 0)
      // Adds refCode to RecordEntityItem's columns. Because the join is inner, records that
      // RecordEntityItem leaves out, such as deleted ones, are not listed.
      driver.execute(null, """
          |CREATE VIEW AnestheticRecordEntityItem AS
          |SELECT anestheticRec.refCode, recItem.* FROM AnestheticRecordEntity AS anestheticRec
          |JOIN RecordEntityItem AS recItem USING (id)
          """.trimMargin(), 0)
      // Same construction as AnestheticRecordView, over NibpRecordEntity.
      driver.execute(null, """
          |CREATE VIEW NibpRecordView AS SELECT * FROM NibpRecordEntity JOIN RecordEntity USING (id)
          """.trimMargin(), 0)
      // Same construction as AnestheticRecordEntityItem, over NibpRecordEntity.
      driver.execute(null, """
          |CREATE VIEW NibpRecordEntityItem AS
          |SELECT nibpRec.refCode, recItem.* FROM NibpRecordEntity AS nibpRec
          |JOIN RecordEntityItem AS recItem USING (id)
          """.trimMargin(), 0)
      // Attaches the orgId of each header's record. The inner join drops headers whose record row
      // is absent.
      driver.execute(null, """
          |CREATE VIEW StreamDataHeaderView AS
          |SELECT StreamDataHeaderEntity.*, RecordEntity.orgId  FROM StreamDataHeaderEntity
          |JOIN RecordEntity ON RecordEntity.id=StreamDataHeaderEntity.recordId
          """.trimMargin(), 0)
    }

    // A block for step k (to k+1) runs when oldVersion <= k and newVersion > k, and the blocks run
    // in ascending order. For example, oldVersion 3 with newVersion 9 runs the steps from 3
    // through 8 and ends with SCHEMA 9, while oldVersion 8 runs only the last block. Each block
    // assumes the tables left by the one before it.
    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int
    ): Unit {
      // Step to 2: adds the establishment logoUrl, which is NULL for existing rows.
      if (oldVersion <= 1 && newVersion > 1) {
        driver.execute(null, """ALTER TABLE EstablishmentEntity ADD COLUMN logoUrl TEXT""", 0)
        // INSERT OR REPLACE overwrites any earlier SCHEMA row because versionType is the key, and
        // every block ends with such a write of the version it reached.
        driver.execute(null, """INSERT OR REPLACE INTO DbVersion VALUES('SCHEMA', 2)""", 0)
      }
      // Step to 3: creates RecordEntity as a header shared by all record kinds and fills it from
      // AnestheticRecordEntity. It then rebuilds every record child table so its foreign key
      // targets RecordEntity, and creates NibpRecordEntity, StreamDataHeaderEntity and the views.
      // Statement order matters throughout this block.
      if (oldVersion <= 2 && newVersion > 2) {
        // Existing veterinarians get a NULL signatureUrl.
        driver.execute(null, """ALTER TABLE VeterinarianEntity ADD COLUMN signatureUrl TEXT""", 0)
        // Same definition as in create(), so migrated and new databases share one RecordEntity
        // layout.
        driver.execute(null,
            """CREATE TABLE RecordEntity (
    id TEXT PRIMARY KEY NOT NULL,
    recordType INTEGER NOT NULL,
    patientId TEXT,
    establishmentId TEXT,
    responsibleId TEXT,
    orgId TEXT,
    recordStart INTEGER NOT NULL,
    deleted INTEGER NOT NULL DEFAULT 0,
    lastModified INTEGER NOT NULL DEFAULT 0,
    FOREIGN KEY (establishmentId) REFERENCES EstablishmentEntity (id) ON DELETE SET NULL ON UPDATE CASCADE,
    FOREIGN KEY (patientId) REFERENCES PatientEntity (id) ON DELETE SET NULL ON UPDATE CASCADE,
    FOREIGN KEY (responsibleId) REFERENCES VeterinarianEntity (id) ON DELETE SET NULL ON UPDATE CASCADE,
    FOREIGN KEY (orgId) REFERENCES Organization (id) ON DELETE CASCADE ON UPDATE CASCADE
)""", 0)
        // Every anesthetic record becomes a header row with recordType 1, keeping its id so child
        // rows still match and taking recordStart from anesthesiaStart. This has to run before
        // AnestheticRecordEntity is rebuilt below, because the rebuilt table lacks these columns.
        driver.execute(null,
            """INSERT INTO RecordEntity (id, recordType, patientId, establishmentId, responsibleId, orgId, recordStart, deleted, lastModified)
SELECT id, 1, patientId, establishmentId, responsibleId, orgId, anesthesiaStart, deleted, lastModified
FROM AnestheticRecordEntity""", 0)
        // SQLite's ALTER TABLE cannot change a foreign key, so the table is rebuilt: create a _new
        // copy that references RecordEntity, copy the rows, drop the old table and rename the
        // copy. This rebuild and the next six follow that sequence.
        driver.execute(null,
            """CREATE TABLE HrvEntity_new (
    recordId TEXT NOT NULL,
	timestamp INTEGER NOT NULL,
	FOREIGN KEY (recordId) REFERENCES RecordEntity (id) ON DELETE CASCADE ON UPDATE CASCADE,
	PRIMARY KEY (recordId, timestamp)
)""", 0)
        // SELECT * copies by position, so the old table must have exactly these two columns in
        // this order; a different column count makes the insert fail.
        driver.execute(null, """INSERT INTO HrvEntity_new SELECT * FROM HrvEntity""", 0)
        // The old table is dropped before the rename because the new name must be free.
        driver.execute(null, """DROP TABLE HrvEntity""", 0)
        driver.execute(null,
            """ALTER TABLE HrvEntity_new RENAME TO HrvEntity""", 0)
        driver.execute(null,
            """CREATE TABLE MonitorEventEntity_new (
    id TEXT PRIMARY KEY NOT NULL,
	eventDescription TEXT,
	timestamp INTEGER NOT NULL,
	eventType INTEGER,
	recordId TEXT NOT NULL,
	FOREIGN KEY (recordId) REFERENCES RecordEntity (id) ON DELETE CASCADE ON UPDATE CASCADE
)""", 0)
        // Positional copy again, so the old columns must be id, eventDescription, timestamp,
        // eventType and recordId, in that order.
        driver.execute(null, """INSERT INTO MonitorEventEntity_new SELECT * FROM MonitorEventEntity""",
            0)
        driver.execute(null, """DROP TABLE MonitorEventEntity""", 0)
        driver.execute(null,
            """ALTER TABLE MonitorEventEntity_new RENAME TO MonitorEventEntity""",
            0)
        driver.execute(null,
            """CREATE TABLE TempEntity_new (
	recordId TEXT NOT NULL,
    timestamp INTEGER NOT NULL,
	value1 REAL NOT NULL,
	value2 REAL NOT NULL,
	FOREIGN KEY (recordId) REFERENCES RecordEntity (id) ON DELETE CASCADE ON UPDATE CASCADE,
	PRIMARY KEY (timestamp, recordId)
)""", 0)
        driver.execute(null,
            """INSERT INTO TempEntity_new SELECT * FROM TempEntity""", 0)
        driver.execute(null, """DROP TABLE TempEntity""", 0)
        driver.execute(null, """ALTER TABLE TempEntity_new RENAME TO TempEntity""",
            0)
        driver.execute(null,
            """CREATE TABLE PpgPulseEntity_new (
    recordId TEXT NOT NULL,
	timestamp INTEGER NOT NULL,
	FOREIGN KEY (recordId) REFERENCES RecordEntity (id) ON DELETE CASCADE ON UPDATE CASCADE,
	PRIMARY KEY (recordId, timestamp)
)""", 0)
        driver.execute(null,
            """INSERT INTO PpgPulseEntity_new SELECT * FROM PpgPulseEntity""", 0)
        driver.execute(null, """DROP TABLE PpgPulseEntity""", 0)
        driver.execute(null,
            """ALTER TABLE PpgPulseEntity_new RENAME TO PpgPulseEntity""", 0)
        driver.execute(null,
            """CREATE TABLE Spo2Entity_new (
	recordId TEXT NOT NULL,
    timestamp INTEGER NOT NULL,
	value REAL NOT NULL,
	FOREIGN KEY (recordId) REFERENCES RecordEntity (id) ON DELETE CASCADE ON UPDATE CASCADE,
	PRIMARY KEY (timestamp, recordId)
)""", 0)
        driver.execute(null, """INSERT INTO Spo2Entity_new SELECT * FROM Spo2Entity""",
            0)
        driver.execute(null, """DROP TABLE Spo2Entity""", 0)
        driver.execute(null, """ALTER TABLE Spo2Entity_new RENAME TO Spo2Entity""",
            0)
        // This copy has no dosageUnit column. The step to 5 adds it with ALTER TABLE, leaving
        // existing infusions NULL there.
        driver.execute(null,
            """CREATE TABLE DrugInfusionEntity_new (
    id TEXT NOT NULL PRIMARY KEY,
	recordId TEXT NOT NULL,
	amount REAL NOT NULL,
	constituentUnit INTEGER,
	continuous INTEGER NOT NULL DEFAULT 0,
	diluentUnit INTEGER,
	drugId INTEGER NOT NULL,
	finalTime INTEGER,
	initialTime INTEGER NOT NULL,
	timeUnit INTEGER,
	FOREIGN KEY (drugId) REFERENCES DrugEntity (id) ON DELETE CASCADE ON UPDATE CASCADE,
	FOREIGN KEY (recordId) REFERENCES RecordEntity (id) ON DELETE CASCADE ON UPDATE CASCADE
)""", 0)
        // Copies ten columns positionally, so the old table must match them one for one.
        driver.execute(null,
            """INSERT INTO DrugInfusionEntity_new SELECT * FROM DrugInfusionEntity""",
            0)
        driver.execute(null, """DROP TABLE DrugInfusionEntity""", 0)
        driver.execute(null,
            """ALTER TABLE DrugInfusionEntity_new RENAME TO DrugInfusionEntity""",
            0)
        driver.execute(null,
            """CREATE TABLE RecordDataHeaderEntity_new (
    recordId TEXT NOT NULL,
	recordDataType INTEGER NOT NULL,
	lastModified INTEGER NOT NULL DEFAULT 0,
	FOREIGN KEY (recordId) REFERENCES RecordEntity (id) ON DELETE CASCADE ON UPDATE CASCADE,
	PRIMARY KEY (recordId, recordDataType)
)""", 0)
        driver.execute(null,
            """INSERT INTO RecordDataHeaderEntity_new SELECT * FROM RecordDataHeaderEntity""",
            0)
        driver.execute(null, """DROP TABLE RecordDataHeaderEntity""", 0)
        driver.execute(null,
            """ALTER TABLE RecordDataHeaderEntity_new RENAME TO RecordDataHeaderEntity""",
            0)
        // NibpResultEntity is handled differently: CREATE TABLE AS copies its rows into a plain
        // table without keys, and dropping the original then frees the name for the new
        // definition.
        driver.execute(null,
            """CREATE TABLE NibpResultEntity_backup AS SELECT * FROM NibpResultEntity""",
            0)
        driver.execute(null, """DROP TABLE NibpResultEntity""", 0)
        // Adds the index columns and deleted, each with a default, under the same (timestamp,
        // recordId) key. pulsePerMinute is absent here and arrives in the step to 4.
        driver.execute(null,
            """CREATE TABLE NibpResultEntity (
    recordId TEXT NOT NULL,
	systolicValue INTEGER NOT NULL,
	meanValue INTEGER NOT NULL,
	diastolicValue INTEGER NOT NULL,
	timestamp INTEGER NOT NULL,
    systolicIndex INTEGER NOT NULL DEFAULT -1,
    meanIndex INTEGER NOT NULL DEFAULT -1,
    diastolicIndex INTEGER NOT NULL DEFAULT -1,
    leftTrimIndex INTEGER NOT NULL DEFAULT -1,
    rightTrimIndex INTEGER NOT NULL DEFAULT -1,
    calculatedSystolicIndex INTEGER NOT NULL DEFAULT -1,
    calculatedMeanIndex INTEGER NOT NULL DEFAULT -1,
    calculatedDiastolicIndex INTEGER NOT NULL DEFAULT -1,
    deleted INTEGER NOT NULL DEFAULT 0,
	FOREIGN KEY (recordId) REFERENCES RecordEntity (id) ON DELETE CASCADE ON UPDATE CASCADE,
	PRIMARY KEY (timestamp, recordId)
)""", 0)
        // Copies only the five named columns, and the new ones take their defaults. A backup row
        // with recordId r, values 120, 90 and 70 and timestamp t becomes (r, 120, 90, 70, t, -1,
        // -1, -1, -1, -1, -1, -1, -1, 0).
        driver.execute(null,
            """INSERT INTO NibpResultEntity (recordId, systolicValue, meanValue, diastolicValue, timestamp)
SELECT recordId, systolicValue, meanValue, diastolicValue, timestamp FROM NibpResultEntity_backup""",
            0)
        driver.execute(null, """DROP TABLE NibpResultEntity_backup""", 0)
        // Same backup route for AnestheticRecordEntity. The backup still holds the header columns
        // read by the RecordEntity insert above.
        driver.execute(null,
            """CREATE TABLE AnestheticRecordEntity_backup AS SELECT * FROM AnestheticRecordEntity""",
            0)
        driver.execute(null, """DROP TABLE AnestheticRecordEntity""", 0)
        // The new definition keeps only the anesthesia-specific columns and makes id a cascading
        // reference to the header rows inserted above.
        driver.execute(null,
            """CREATE TABLE AnestheticRecordEntity (
    id TEXT PRIMARY KEY NOT NULL REFERENCES RecordEntity (id) ON DELETE CASCADE ON UPDATE CASCADE,
    anesthesiaEnd INTEGER,
	anestheticInductionMedication TEXT,
	asaClassification INTEGER,
	auxiliary1Id TEXT,
	auxiliary2Id TEXT,
	cardiacFrequency INTEGER,
	crt REAL,
	hoursInFasting INTEGER,
	hydrationLevel INTEGER,
	painScale INTEGER,
	postAnestheticComments TEXT,
	postAnestheticMedication TEXT,
	preEvalDrugs TEXT,
	preEvalExams TEXT,
	preanestheticMedication TEXT,
	procedureDescription TEXT,
	refCode TEXT,
	regionalBlock TEXT,
	respiratoryFrequency INTEGER,
	state INTEGER,
	surgeonId TEXT,
	temperature REAL,
	ventilation INTEGER,
	FOREIGN KEY (auxiliary1Id) REFERENCES VeterinarianEntity (id) ON DELETE SET NULL ON UPDATE CASCADE,
	FOREIGN KEY (auxiliary2Id) REFERENCES VeterinarianEntity (id) ON DELETE SET NULL ON UPDATE CASCADE,
	FOREIGN KEY (surgeonId) REFERENCES VeterinarianEntity (id) ON DELETE SET NULL ON UPDATE CASCADE
)""", 0)
        // Copies the 24 listed columns by name. The header columns in the backup are not carried
        // over, since their values were copied into RecordEntity earlier.
        driver.execute(null,
            """INSERT INTO AnestheticRecordEntity (id,anesthesiaEnd,anestheticInductionMedication,asaClassification, auxiliary1Id,
auxiliary2Id, cardiacFrequency, crt, hoursInFasting, hydrationLevel, painScale, postAnestheticComments, postAnestheticMedication,
preEvalDrugs, preEvalExams, preanestheticMedication, procedureDescription, refCode, regionalBlock, respiratoryFrequency,
state, surgeonId, temperature, ventilation) SELECT id,anesthesiaEnd,anestheticInductionMedication,asaClassification, auxiliary1Id,
auxiliary2Id, cardiacFrequency, crt, hoursInFasting, hydrationLevel, painScale, postAnestheticComments, postAnestheticMedication,
preEvalDrugs, preEvalExams, preanestheticMedication, procedureDescription, refCode, regionalBlock, respiratoryFrequency,
state, surgeonId, temperature, ventilation FROM AnestheticRecordEntity_backup""",
            0)
        driver.execute(null, """DROP TABLE AnestheticRecordEntity_backup""", 0)
        // Created empty, with nothing copied in.
        driver.execute(null,
            """CREATE TABLE NibpRecordEntity (
    id TEXT PRIMARY KEY NOT NULL REFERENCES RecordEntity (id) ON DELETE CASCADE ON UPDATE CASCADE,
    refCode TEXT,
    drugsInCourse TEXT,
    comments TEXT,
    conclusion TEXT,
    systolicPressureResult TEXT,
    meanPressureResult TEXT,
    diastolicPressureResult TEXT,
    presentedResult INTEGER
)""", 0)
        // Recreated here in a first form, with only the pt and en breed names and no active
        // filter. The step to 6 replaces it with the form create() uses. IF EXISTS lets the drop
        // succeed either way.
        driver.execute(null, """DROP VIEW IF EXISTS PatientEntityItem""", 0)
        driver.execute(null,
            """CREATE VIEW PatientEntityItem AS
SELECT
p.id AS patientId, p.name AS patientName, p.ownerName, p.orgId, p.speciesId, p.breedId,
breed.pt AS breedPt, breed.en AS breedEn
FROM PatientEntity AS p
LEFT JOIN BreedEntity AS breed ON p.breedId = breed.id
WHERE deleted = 0""", 0)
        // Reads PatientEntityItem, so it is created right after it.
        driver.execute(null,
            """CREATE VIEW RecordEntityItem AS
SELECT record.id, record.recordStart, record.establishmentId, record.orgId AS recordOrgId, patientItem.*
FROM RecordEntity AS record
LEFT JOIN PatientEntityItem AS patientItem USING (patientId)
WHERE record.deleted = 0""", 0)
        driver.execute(null,
            """CREATE VIEW AnestheticRecordView AS SELECT * FROM AnestheticRecordEntity JOIN RecordEntity USING (id)""",
            0)
        // Dropped if present, then rebuilt on RecordEntityItem after AnestheticRecordEntity has
        // its new shape.
        driver.execute(null, """DROP VIEW IF EXISTS AnestheticRecordEntityItem""",
            0)
        driver.execute(null,
            """CREATE VIEW AnestheticRecordEntityItem AS
SELECT anestheticRec.refCode, recItem.* FROM AnestheticRecordEntity AS anestheticRec
JOIN RecordEntityItem AS recItem USING (id)""", 0)
        driver.execute(null,
            """CREATE VIEW NibpRecordView AS SELECT * FROM NibpRecordEntity JOIN RecordEntity USING (id)""",
            0)
        driver.execute(null,
            """CREATE VIEW NibpRecordEntityItem AS
SELECT nibpRec.refCode, recItem.* FROM NibpRecordEntity AS nibpRec
JOIN RecordEntityItem AS recItem USING (id)""", 0)
        // Same definition as in create(), followed by its view.
        driver.execute(null,
            """CREATE TABLE StreamDataHeaderEntity (
    recordId TEXT NOT NULL,
    streamType INTEGER NOT NULL,
    streamId TEXT NOT NULL,
    size INTEGER NOT NULL,
    lastModified INTEGER NOT NULL DEFAULT 0,
    serverLastModified INTEGER NOT NULL DEFAULT 0,
    FOREIGN KEY (recordId) REFERENCES RecordEntity (id) ON DELETE CASCADE ON UPDATE CASCADE,
    PRIMARY KEY (recordId, streamId, streamType)
)""", 0)
        driver.execute(null,
            """CREATE VIEW StreamDataHeaderView AS
SELECT StreamDataHeaderEntity.*, RecordEntity.orgId  FROM StreamDataHeaderEntity
JOIN RecordEntity ON RecordEntity.id=StreamDataHeaderEntity.recordId""", 0)
        driver.execute(null, """INSERT OR REPLACE INTO DbVersion VALUES('SCHEMA', 3)""", 0)
      }
      // Step to 4: adds pulsePerMinute with a NULL default, so earlier measurements read NULL.
      if (oldVersion <= 3 && newVersion > 3) {
        driver.execute(null, """ALTER TABLE NibpResultEntity ADD COLUMN pulsePerMinute INTEGER DEFAULT NULL""", 0)
        driver.execute(null, """INSERT OR REPLACE INTO DbVersion VALUES('SCHEMA', 4)""", 0)
      }
      // Step to 5: changes crmv values, extends DrugEntity and DrugInfusionEntity, adds three
      // tables and resets the DRUG version.
      if (oldVersion <= 4 && newVersion > 4) {
        // Prefixes values that are present, non-empty and not already prefixed: '12345' becomes
        // 'CRMV: 12345', while 'CRMV: 12345' and NULL stay as they are. Running it twice therefore
        // changes nothing more.
        driver.execute(null, """UPDATE VeterinarianEntity SET crmv = 'CRMV: ' || crmv WHERE crmv NOT NULL AND crmv != '' AND crmv NOT LIKE 'CRMV:%'""", 0)
        // ${'"'} is a Kotlin template for one double quote, so the SQL ends with DEFAULT "", the
        // same default create() declares. The same template recurs in the statements that follow.
        driver.execute(null, """ALTER TABLE DrugEntity ADD COLUMN variantsPt TEXT DEFAULT "${'"'}""", 0)
        driver.execute(null, """ALTER TABLE DrugEntity ADD COLUMN en TEXT DEFAULT "${'"'}""", 0)
        driver.execute(null, """ALTER TABLE DrugEntity ADD COLUMN variantsEn TEXT DEFAULT "${'"'}""", 0)
        driver.execute(null, """ALTER TABLE DrugEntity ADD COLUMN es TEXT DEFAULT "${'"'}""", 0)
        driver.execute(null, """ALTER TABLE DrugEntity ADD COLUMN variantsEs TEXT DEFAULT "${'"'}""", 0)
        // SQLite accepts ADD COLUMN with NOT NULL only when there is a non-NULL default, and that
        // default here also marks every existing drug active.
        driver.execute(null, """ALTER TABLE DrugEntity ADD COLUMN active INTEGER NOT NULL DEFAULT 1""", 0)
        driver.execute(null, """ALTER TABLE DrugEntity ADD COLUMN classification TEXT NOT NULL DEFAULT "${'"'}""", 0)
        driver.execute(null, """ALTER TABLE DrugEntity ADD COLUMN suggestedDosageUnit TEXT NOT NULL DEFAULT "${'"'}""", 0)
        // Existing infusions get a NULL dosageUnit.
        driver.execute(null, """ALTER TABLE DrugInfusionEntity ADD COLUMN dosageUnit TEXT""", 0)
        // It uses IF NOT EXISTS, so it succeeds whether or not the table is already there.
        // trimMargin strips the | margins before the statement runs.
        driver.execute(null, """CREATE TABLE IF NOT EXISTS DrugClassificationEntity (
          |    id INTEGER PRIMARY KEY NOT NULL,
          |    pt TEXT DEFAULT "",
          |    en TEXT DEFAULT "",
          |    es TEXT DEFAULT ""
          |)""".trimMargin(),0)
        driver.execute(null, """CREATE TABLE DrugCombinationEntity (
          |    id INTEGER PRIMARY KEY NOT NULL,
          |    drugIds TEXT NOT NULL DEFAULT "",
          |    name TEXT
          |)""".trimMargin(),0)
        driver.execute(null, """CREATE TABLE OrgConfigurationEntity (
          |    organizationId TEXT,
          |    configuration TEXT NOT NULL,
          |    value TEXT,
          |    PRIMARY KEY (organizationId, configuration),
          |    FOREIGN KEY (organizationId) REFERENCES Organization (id) ON DELETE CASCADE ON UPDATE CASCADE
          |)""".trimMargin(),0)
        // Sets the DRUG version to 0, the value create() seeds, now that DrugEntity has its new
        // columns.
        driver.execute(null, """INSERT OR REPLACE INTO DbVersion VALUES('DRUG', 0)""",0)
        driver.execute(null, """INSERT OR REPLACE INTO DbVersion VALUES('SCHEMA', 5)""",0)
      }
      // Step to 6: brings BreedEntity to the layout create() uses, rebuilds PatientEntityItem to
      // match and resets the BREED version.
      if (oldVersion <= 5 && newVersion > 5) {
        driver.execute(null,"""ALTER TABLE BreedEntity ADD COLUMN es TEXT NOT NULL DEFAULT "${'"'}""",0)
        driver.execute(null,"""ALTER TABLE BreedEntity ADD COLUMN rawVariants TEXT NOT NULL DEFAULT "${'"'}""",0)
        // Existing breeds become active through the non-NULL default, so the rebuilt view's active
        // = 1 join still finds them.
        driver.execute(null,"""ALTER TABLE BreedEntity ADD COLUMN active INTEGER NOT NULL DEFAULT 1""",0)
        // SQLite has no CREATE OR REPLACE VIEW, so the view is dropped before being created again.
        driver.execute(null,"""DROP VIEW IF EXISTS PatientEntityItem""",0)
        driver.execute(null,"""CREATE VIEW PatientEntityItem AS
SELECT
p.id AS patientId, p.name AS patientName, p.ownerName, p.orgId, p.speciesId, p.breedId,
breed.pt AS breedPt, breed.en AS breedEn, breed.es AS breedEs, breed.rawVariants AS breedVariants
FROM PatientEntity AS p
LEFT JOIN BreedEntity AS breed ON p.breedId = breed.id AND breed.active = 1
WHERE deleted = 0""",0)
        // Sets BREED back to 0 after the breed columns change.
        driver.execute(null,"""INSERT OR REPLACE INTO DbVersion VALUES('BREED', 0)""",0)
        driver.execute(null, """INSERT OR REPLACE INTO DbVersion VALUES('SCHEMA', 6)""",0)
      }
      // Step to 7: adds the es column to SpeciesEntity and resets SPECIES to 0.
      if (oldVersion <= 6 && newVersion > 6) {
        driver.execute(null,"""ALTER TABLE SpeciesEntity ADD COLUMN es TEXT NOT NULL DEFAULT "${'"'}""",0)
        driver.execute(null,"""INSERT OR REPLACE INTO DbVersion VALUES('SPECIES', 0)""",0)
        driver.execute(null, """INSERT OR REPLACE INTO DbVersion VALUES('SCHEMA', 7)""",0)
      }
      // Step to 8 changes no table. It only resets the SPECIES and BREED versions to 0 and records
      // SCHEMA 8.
      if (oldVersion <= 7 && newVersion > 7) {
        driver.execute(null,"""INSERT OR REPLACE INTO DbVersion VALUES('SPECIES', 0)""",0)
        driver.execute(null,"""INSERT OR REPLACE INTO DbVersion VALUES('BREED', 0)""",0)
        driver.execute(null, """INSERT OR REPLACE INTO DbVersion VALUES('SCHEMA', 8)""",0)
      }
      // Step to 9 resets only SPECIES, again with no table change.
      if (oldVersion <= 8 && newVersion > 8) {
        driver.execute(null,"""INSERT OR REPLACE INTO DbVersion VALUES('SPECIES', 0)""",0)
        driver.execute(null, """INSERT OR REPLACE INTO DbVersion VALUES('SCHEMA', 9)""",0)
      }
    }
  }
}
