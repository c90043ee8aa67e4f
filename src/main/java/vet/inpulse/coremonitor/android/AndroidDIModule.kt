/*
 * Supplies Android pieces for the Koin scope: a SqlDriver for the DatabaseMonitor schema that
 * turns on SQLite foreign-key enforcement whenever the database opens, optionally wrapped in a
 * query-logging driver, plus the app-private directory for PPG parameter files.
 */
package vet.inpulse.coremonitor.android

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.logs.LogSqliteDriver
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import vet.inpulse.coremonitor.database.DatabaseMonitor
import vet.inpulse.coremonitor.log.coreLogger
import vet.inpulse.shared.general.log.LogLevel

internal fun Scope.createSqlDriver(
    databaseName: String?,
    logQueries: Boolean
): SqlDriver {
    var driver: SqlDriver = AndroidSqliteDriver(
        schema = DatabaseMonitor.Schema,
        context = androidContext(),
        name = databaseName,
        callback = object : AndroidSqliteDriver.Callback(
            schema = DatabaseMonitor.Schema
        ) {
            override fun onOpen(db: SupportSQLiteDatabase) {
                // SQLite enforces foreign keys per connection, so this runs on every open and not
                // only once at creation.
                db.execSQL("PRAGMA foreign_keys=ON;")
            }
        }
    )

    if (logQueries) {
        driver = LogSqliteDriver(driver) {
            val level = LogLevel.DEBUG
            // Skips the log call unless the logger's threshold admits DEBUG messages.
            if (coreLogger.logger.level <= level.value) {
                coreLogger.logger.log(level, "SQL", null, it)
            }
        }
    }

    return driver;
}

internal val Scope.ppgParametersFolder
    get() = androidContext().getDir("ppg-params", Context.MODE_PRIVATE)
