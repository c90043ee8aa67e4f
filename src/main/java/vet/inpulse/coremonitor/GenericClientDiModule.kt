/*
 * Builds a Koin module of singletons from the given server URLs, stream folder and locale. Each
 * single is created on its first get and shared afterwards. get() fills constructor arguments by
 * type, from this module or from the platform module loaded with it, so each type must be bound
 * only once. The same streamsFolder goes to the streaming controller and to the sync manager.
 */
package vet.inpulse.coremonitor

import com.fasterxml.jackson.databind.ObjectMapper
import java.io.File
import java.util.Locale
import org.koin.core.module.Module
import org.koin.dsl.module
import vet.inpulse.coremonitor.cloud.AccountApi
import vet.inpulse.coremonitor.cloud.ClientFileDownloader
import vet.inpulse.coremonitor.cloud.GeoLocationApi
import vet.inpulse.coremonitor.cloud.MonitorApi
import vet.inpulse.coremonitor.cloud.SyncManager
import vet.inpulse.coremonitor.cloud.getJacksonMapper
import vet.inpulse.coremonitor.database.DatabaseMonitor
import vet.inpulse.coremonitor.repository.ClientDataRepository
import vet.inpulse.coremonitor.repository.DatabaseConnector
import vet.inpulse.coremonitor.repository.FileDownloader
import vet.inpulse.coremonitor.repository.StaticDataDatabaseConnector
import vet.inpulse.coremonitor.repository.StreamingController
import vet.inpulse.coremonitor.repository.StringsRepository
import vet.inpulse.coremonitor.repository.implementation.ClientDatabaseConnector
import vet.inpulse.coremonitor.repository.implementation.ClientStaticDataDatabaseConnector
import vet.inpulse.coremonitor.repository.implementation.ClientStreamingController

/**
 * The platform-free part of a client's graph: the cloud APIs, the repositories on the database and
 * the stream files, and the sync. The platform adds the SqlDriver, the OkHttpClient and the
 * AuthSessionProvider.
 */
fun createGenericClientDiModule(
    accountApiUrl: String,
    monitorApiUrl: String,
    streamsBaseUrl: String,
    streamsFolder: File,
    locale: Locale
): Module = module {
    single<ObjectMapper> { getJacksonMapper() }
    single<FileDownloader> { ClientFileDownloader(get()) }
    // The two get() calls resolve the ObjectMapper above and the platform's OkHttpClient, matching
    // create's parameter order.
    single { AccountApi.create(accountApiUrl, get(), get()) }
    single { MonitorApi.create(monitorApiUrl, get(), get(), get(), get()) }
    single { GeoLocationApi.getGeolocationApi(get(), get()) }

    // Bound as DatabaseMonitor, so anything that needs the database can get it by that type.
    single<DatabaseMonitor> { ClientDatabaseConnector.createDatabaseTransacter(get()) }
    // Strings follow the locale given when the module was created; a later locale change doesn't
    // reach this single.
    single { StringsRepository(locale) }
    single<DatabaseConnector> { ClientDatabaseConnector(get(), get()) }
    single<StreamingController> { ClientStreamingController(streamsFolder) }
    single<StaticDataDatabaseConnector> { ClientStaticDataDatabaseConnector(get()) }
    single { ClientDataRepository(get(), get(), get()) }

    // Takes the streams base URL and the same folder the streaming controller works in.
    single { SyncManager(get(), streamsBaseUrl, streamsFolder, get(), get()) }
}
