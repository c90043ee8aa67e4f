/*
 * Assembles the Koin module list for the Android client. It holds the shared client module, built
 * from the API URLs, stream location and locale, followed by a module of platform singletons. Each
 * singleton is created lazily on first request. Each pulls its collaborators with get(), so the
 * file downloader, geolocation API, database, web APIs, session provider, JSON mapper and HTTP
 * client must be declared somewhere in the same Koin graph, or resolution fails at that first
 * request.
 */
package vet.inpulse.coremonitor.android

import com.squareup.sqldelight.db.SqlDriver
import java.io.File
import java.util.Locale
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import vet.inpulse.coremonitor.acquisition.modules.implementations.ppg.PpgParametersProvider
import vet.inpulse.coremonitor.cloud.CloudController
import vet.inpulse.coremonitor.cloud.PdfGeneratorApi
import vet.inpulse.coremonitor.cloud.RemotePpgParametersSynchronizer
import vet.inpulse.coremonitor.createGenericClientDiModule
import vet.inpulse.coremonitor.repository.ClientOrgConfigurationRepository
import vet.inpulse.coremonitor.repository.FileDownloader
import vet.inpulse.coremonitor.utils.GeolocationService

class AndroidDIModuleBuilder {
    companion object {
        /**
         * databaseName and logSqlQueries reach only the SQL driver, and pdfGeneratorUrl reaches
         * only PdfGeneratorApi. The other parameters all feed the shared module.
         */
        fun build(
            accountApiUrl: String,
            monitorApiUrl: String,
            pdfGeneratorUrl: String,
            streamsBaseUrl: String,
            streamsBaseFolder: File,
            locale: Locale,
            databaseName: String?,
            logSqlQueries: Boolean
        ) = listOf(
            createGenericClientDiModule(accountApiUrl, monitorApiUrl, streamsBaseUrl, streamsBaseFolder, locale),
            // Declare Android platform dependencies
            module {
                single<SqlDriver> {
                    createSqlDriver(databaseName, logSqlQueries)
                }
                // The synchronizer is built over the app-private ppg-params directory and the
                // FileDownloader from the graph.
                single<PpgParametersProvider> {
                    val folder = ppgParametersFolder
                    val downloader = get<FileDownloader>()

                    RemotePpgParametersSynchronizer(folder, downloader)
                }
                // The Android subclass of IpGeolocation tries device signals before falling back
                // to the IP-based lookup.
                single<GeolocationService> {
                    AndroidGeolocation(
                        context = androidContext(),
                        api = get()
                    )
                }
                // A single without a type argument is registered under its concrete class, so
                // consumers must ask for CloudController itself.
                single {
                    CloudController(
                        db = get(),
                        monitorApi = get(),
                        accountApi = get(),
                        sessionProvider = get()
                    )
                }
                single {
                    ClientOrgConfigurationRepository(
                        webApi = get(),
                        persistence = get()
                    )
                }
                // The PDF client is created once per graph, with the URL passed to build().
                single {
                    PdfGeneratorApi.create(
                        url = pdfGeneratorUrl,
                        jackson = get(),
                        client = get(),
                        sessionProvider = get(),
                        accountApi = get()
                    )
                }
            }
        )
    }
}
