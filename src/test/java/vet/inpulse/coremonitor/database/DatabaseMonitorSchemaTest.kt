package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseMonitorSchemaTest {
    private val context = RuntimeEnvironment.getApplication()
    private val drivers = mutableListOf<SqlDriver>()

    @After
    fun close() {
        drivers.forEach { it.close() }
        stopKoin()
    }

    /**
     * A null name gives an in-memory database. A name gives a file that outlives the driver, so a
     * later driver can reopen it.
     */
    private fun open(schema: SqlDriver.Schema, name: String?) =
        AndroidSqliteDriver(schema, context, name).also { drivers += it }

    /** Every table and view with its columns (name, type, not null, default, primary key). */
    private fun SqlDriver.shape(): Map<String, List<String>> {
        // Leaves out SQLite's internal sqlite_ tables and Android's android_metadata table, which
        // neither schema defines. Sorting by name makes the map order stable for comparison.
        val names = executeQuery(null, "SELECT name FROM sqlite_master WHERE type IN ('table','view') " +
            "AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata' ORDER BY name", 0)
            .use { c -> generateSequence { if (c.next()) c.getString(0)!! else null }.toList() }
        return names.associateWith { table ->
            executeQuery(null, "PRAGMA table_info($table)", 0).use { c ->
                generateSequence {
                    // table_info columns 1 to 5 are name, type, notnull, default and pk, and a
                    // null becomes an empty string. For example, "id TEXT PRIMARY KEY NOT NULL"
                    // yields "id|TEXT|1||1".
                    if (c.next()) listOf(1, 2, 3, 4, 5).joinToString("|") { c.getString(it) ?: "" } else null
                }.toList()
            }
        }
    }

    /**
     * Returns the version stored for a version type, or null when DbVersion has no row for it.
     */
    private fun SqlDriver.dbVersion(type: String): Long? =
        executeQuery(null, "SELECT version FROM DbVersion WHERE versionType = ?", 1) { bindString(1, type) }
            .use { if (it.next()) it.getLong(0) else null }

    @Test
    fun newDatabaseGetsTheVersion9Schema() {
        // In-memory, so the schema is created directly rather than migrated.
        val driver = open(DatabaseMonitor.Schema, null)
        val shape = driver.shape()
        assertEquals(9, DatabaseMonitor.Schema.version)
        assertEquals(31, shape.size) // 24 tables, 7 views
        // Counts of columns in a view and a table pin their shape without listing every column.
        assertEquals(32, shape.getValue("AnestheticRecordView").size)
        assertEquals(15, shape.getValue("NibpResultEntity").size)
        assertEquals(7, shape.getValue("StreamDataHeaderView").size)
    }

    @Test
    fun version1DatabaseMigratesToTheSchemaANewOneGets() {
        val recordId = "6f1d5a36-5c4f-4d57-9f3e-3f7d8c2b1a10"
        // Creates the version-1 tables in a named file, then closes it so the next driver finds
        // the file at version 1.
        open(Version1Schema, "migrated.db").apply {
            // Only the columns without defaults are given. deleted, lastModified and the nullable
            // columns take their defaults.
            execute(null, "INSERT INTO AnestheticRecordEntity (id, anesthesiaStart, deleted, lastModified, refCode) " +
                "VALUES ('$recordId', 1000, 0, 2000, 'A-1')", 0)
            // HrvEntity has just recordId and timestamp, so the values are given by position.
            execute(null, "INSERT INTO HrvEntity VALUES ('$recordId', 1500)", 0)
            close()
        }
        // Opening the version-1 file with a version-9 schema makes the helper run migrate from 1
        // to 9.
        val migrated = open(DatabaseMonitor.Schema, "migrated.db")

        // A third, in-memory database serves as the reference shape a new install gets.
        assertEquals(open(DatabaseMonitor.Schema, null).shape(), migrated.shape())
        // Version1Schema inserts no DbVersion rows, so this row of 9 can only come from the
        // migration steps.
        assertEquals(9L, migrated.dbVersion("SCHEMA"))
        // the anesthetic record became a RecordEntity row (type 1, started at anesthesiaStart), its data kept
        migrated.executeQuery(null, "SELECT recordType, recordStart, refCode, timestamp FROM AnestheticRecordView " +
            "JOIN HrvEntity ON recordId = id", 0).use {
            // The join keys the HRV row on the record id, so it finds the migrated record only if
            // both kept that id.
            it.next()
            assertEquals(listOf(1L, 1000L, "A-1", 1500L), listOf(it.getLong(0), it.getLong(1), it.getString(2), it.getLong(3)))
        }
    }

    /** The version-1 tables, as the migration steps find them. */
    private object Version1Schema : SqlDriver.Schema {
        /**
         * The helper records this as the database's user version when it creates the file.
         */
        override val version = 1
        /**
         * This schema is only ever opened to create the file, so no upgrade through it is
         * expected.
         */
        override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) = Unit
        /**
         * Statements run in list order. OrganizationUser may refer to Organization before that
         * table exists, because SQLite checks foreign keys when rows change, not when tables are
         * created. DbVersion is created empty.
         */
        override fun create(driver: SqlDriver) = listOf(
            "CREATE TABLE OrganizationUser (userAccountId TEXT NOT NULL, organizationId TEXT NOT NULL, " +
                "PRIMARY KEY (userAccountId, organizationId), FOREIGN KEY (organizationId) REFERENCES Organization (id) " +
                "ON DELETE CASCADE ON UPDATE CASCADE)",
            "CREATE TABLE Organization (id TEXT PRIMARY KEY NOT NULL)",
            "CREATE TABLE SpeciesEntity (id INTEGER PRIMARY KEY NOT NULL, pt TEXT NOT NULL DEFAULT \"\", en TEXT NOT NULL DEFAULT \"\")",
            "CREATE TABLE DbVersion (versionType TEXT PRIMARY KEY NOT NULL, version INTEGER NOT NULL)",
            "CREATE TABLE BreedEntity (id INTEGER PRIMARY KEY NOT NULL, speciesId INTEGER NOT NULL, pt TEXT NOT NULL DEFAULT \"\", " +
                "en TEXT NOT NULL DEFAULT \"\", FOREIGN KEY (speciesId) REFERENCES SpeciesEntity (id) ON DELETE CASCADE ON UPDATE CASCADE)",
            "CREATE TABLE DrugEntity (id INTEGER PRIMARY KEY NOT NULL, pt TEXT)",
            "CREATE TABLE DrugClassificationEntity (id INTEGER PRIMARY KEY NOT NULL, pt TEXT DEFAULT \"\", en TEXT DEFAULT \"\", es TEXT DEFAULT \"\")",
            "CREATE TABLE EstablishmentEntity (id TEXT PRIMARY KEY NOT NULL, name TEXT NOT NULL, address TEXT, cnpj TEXT, " +
                "legalName TEXT, phone TEXT, orgId TEXT, lastModified INTEGER NOT NULL DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0, " +
                "FOREIGN KEY (orgId) REFERENCES Organization (id) ON DELETE CASCADE ON UPDATE CASCADE)",
            "CREATE TABLE PatientEntity (id TEXT PRIMARY KEY NOT NULL, name TEXT NOT NULL, ownerName TEXT, gender INTEGER, " +
                "speciesId INTEGER, breedId INTEGER, birthDate INTEGER, weight REAL, orgId TEXT, lastModified INTEGER NOT NULL DEFAULT 0, " +
                "deleted INTEGER NOT NULL DEFAULT 0, " +
                "FOREIGN KEY (breedId) REFERENCES BreedEntity (id) ON DELETE CASCADE ON UPDATE CASCADE, " +
                "FOREIGN KEY (speciesId) REFERENCES SpeciesEntity (id) ON DELETE CASCADE ON UPDATE CASCADE, " +
                "FOREIGN KEY (orgId) REFERENCES Organization (id) ON DELETE CASCADE ON UPDATE CASCADE)",
            "CREATE TABLE VeterinarianEntity (id TEXT PRIMARY KEY NOT NULL, name TEXT NOT NULL, crmv TEXT, email TEXT, phone TEXT, " +
                "orgId TEXT, lastModified INTEGER NOT NULL DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0, " +
                "FOREIGN KEY (orgId) REFERENCES Organization (id) ON DELETE CASCADE ON UPDATE CASCADE)",
            "CREATE TABLE AnestheticRecordEntity (id TEXT PRIMARY KEY NOT NULL, patientId TEXT, establishmentId TEXT, " +
                "responsibleId TEXT, orgId TEXT, anesthesiaStart INTEGER NOT NULL, anesthesiaEnd INTEGER, " +
                "anestheticInductionMedication TEXT, asaClassification INTEGER, auxiliary1Id TEXT, auxiliary2Id TEXT, " +
                "cardiacFrequency INTEGER, crt REAL, hoursInFasting INTEGER, hydrationLevel INTEGER, painScale INTEGER, " +
                "postAnestheticComments TEXT, postAnestheticMedication TEXT, preEvalDrugs TEXT, preEvalExams TEXT, " +
                "preanestheticMedication TEXT, procedureDescription TEXT, refCode TEXT, regionalBlock TEXT, " +
                "respiratoryFrequency INTEGER, state INTEGER, surgeonId TEXT, temperature REAL, ventilation INTEGER, " +
                "deleted INTEGER NOT NULL DEFAULT 0, lastModified INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE MonitorEventEntity (id TEXT PRIMARY KEY NOT NULL, eventDescription TEXT, timestamp INTEGER NOT NULL, " +
                "eventType INTEGER, recordId TEXT NOT NULL)",
            "CREATE TABLE TempEntity (recordId TEXT NOT NULL, timestamp INTEGER NOT NULL, value1 REAL NOT NULL, value2 REAL NOT NULL, " +
                "PRIMARY KEY (timestamp, recordId))",
            "CREATE TABLE NibpResultEntity (recordId TEXT NOT NULL, systolicValue INTEGER NOT NULL, meanValue INTEGER NOT NULL, " +
                "diastolicValue INTEGER NOT NULL, timestamp INTEGER NOT NULL, PRIMARY KEY (timestamp, recordId))",
            "CREATE TABLE HrvEntity (recordId TEXT NOT NULL, timestamp INTEGER NOT NULL, PRIMARY KEY (recordId, timestamp))",
            "CREATE TABLE PpgPulseEntity (recordId TEXT NOT NULL, timestamp INTEGER NOT NULL, PRIMARY KEY (recordId, timestamp))",
            "CREATE TABLE Spo2Entity (recordId TEXT NOT NULL, timestamp INTEGER NOT NULL, value REAL NOT NULL, PRIMARY KEY (timestamp, recordId))",
            "CREATE TABLE DrugInfusionEntity (id TEXT NOT NULL PRIMARY KEY, recordId TEXT NOT NULL, amount REAL NOT NULL, " +
                "constituentUnit INTEGER, continuous INTEGER NOT NULL DEFAULT 0, diluentUnit INTEGER, drugId INTEGER NOT NULL, " +
                "finalTime INTEGER, initialTime INTEGER NOT NULL, timeUnit INTEGER)",
            "CREATE TABLE RecordDataHeaderEntity (recordId TEXT NOT NULL, recordDataType INTEGER NOT NULL, " +
                "lastModified INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (recordId, recordDataType))",
        ).forEach { driver.execute(null, it, 0) }
    }
}
