/*
 * Two helpers for sync tests. runSync builds a SyncAdapter and calls onPerformSync on the calling
 * thread, holding a client of the app's provider. restartApp closes the database driver held by
 * Koin and stops Koin. It can also delete the database, and then runs Application.onCreate again,
 * so later calls to GlobalContext get the objects that run creates.
 */
package vet.inpulse.bpscan.sync

import android.accounts.Account
import android.content.SyncResult
import android.os.Bundle
import com.squareup.sqldelight.db.SqlDriver
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import vet.inpulse.bpscan.BpScanApplication

/**
 * Runs a sync of [account] as the framework's sync thread does: Robolectric records
 * ContentResolver.requestSync but runs no sync adapter, so tests call onPerformSync with the client
 * of the SyncProvider the authority names.
 */
fun runSync(account: Account) {
    val app = RuntimeEnvironment.getApplication()
    // use releases the provider client once onPerformSync returns or throws.
    app.contentResolver.acquireContentProviderClient(BpScanApplication.PROVIDER_AUTHORITY)!!.use { provider ->
        SyncAdapter(app, true, false)
            .onPerformSync(account, Bundle(), BpScanApplication.PROVIDER_AUTHORITY, provider, SyncResult())
    }
}

/** The app's process starts again, with no screen open; on a new database for a new install. */
fun restartApp(newInstall: Boolean = false) {
    val app = RuntimeEnvironment.getApplication()
    // The driver is closed while Koin still holds it, before stopKoin removes it and before the
    // database file may be deleted.
    GlobalContext.get().get<SqlDriver>().close()
    stopKoin()
    if (newInstall) app.deleteDatabase(BpScanApplication.DB_NAME)
    // onCreate runs again on the same Application object, and GlobalContext is filled from this
    // run.
    app.onCreate()
}
