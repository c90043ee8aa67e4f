/*
 * Builds, for one test, a repository joined the way the app joins it. A SQLDelight Android driver
 * with no database name opens an in-memory database, and stream files go to a new temporary
 * folder. The record and static-data connectors share one transacter. Tests use repo, db or
 * streamFolder, and must call close in @After.
 */
package vet.inpulse.coremonitor.repository

import androidx.sqlite.db.SupportSQLiteDatabase
import com.squareup.sqldelight.android.AndroidSqliteDriver
import java.io.Closeable
import java.nio.file.Files
import java.util.Locale
import vet.inpulse.coremonitor.database.DatabaseMonitor
import vet.inpulse.coremonitor.repository.implementation.ClientDatabaseConnector
import vet.inpulse.coremonitor.repository.implementation.ClientStaticDataDatabaseConnector
import vet.inpulse.coremonitor.repository.implementation.ClientStreamingController
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment

/**
 * A ClientDataRepository on an in-memory database and a temporary stream folder, joined the way
 * the app joins them (foreign keys on, as the app's driver callback sets them).
 */
class TestRepository : Closeable {
    private val driver = AndroidSqliteDriver(
        DatabaseMonitor.Schema, RuntimeEnvironment.getApplication(), null,
        callback = object : AndroidSqliteDriver.Callback(DatabaseMonitor.Schema) {
            override fun onOpen(db: SupportSQLiteDatabase) {
                // SQLite enables foreign keys per connection, so they are switched on every time
                // the database opens.
                db.execSQL("PRAGMA foreign_keys=ON;")
            }
        })
    val streamFolder = Files.createTempDirectory("streams").toFile()
    /**
     * The same transacter backs both connectors, so static data and records live in one database.
     */
    val db = ClientDatabaseConnector.createDatabaseTransacter(driver)
    val repo = ClientDataRepository(
        ClientDatabaseConnector(db, StringsRepository(Locale.ENGLISH)),
        ClientStreamingController(streamFolder),
        ClientStaticDataDatabaseConnector(db),
    )

    override fun close() {
        // Closing the driver discards the in-memory database.
        driver.close()
        streamFolder.deleteRecursively()
        // BpScanApplication, which Robolectric creates for each test, starts Koin
        stopKoin()
    }
}
