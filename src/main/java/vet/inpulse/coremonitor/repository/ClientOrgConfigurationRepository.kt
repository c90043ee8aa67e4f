/*
 * Resolves organization configuration values, preferring an optional local file source, then a
 * local database kept fresh from a server, then each key's built-in default. File values are
 * loaded once and memoized. Database values are refreshed from MonitorApi when the last successful
 * save is older than reloadTimeoutInSeconds. A refresh fetches all configurations, saves them
 * through DatabaseConnector, and only then stamps lastCacheRefreshTimestamp via the companion
 * helpers. Public getters expose single keys parsed as booleans.
 */
package vet.inpulse.coremonitor.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

import vet.inpulse.coremonitor.cloud.MonitorApi
import vet.inpulse.coremonitor.log.coreLogger
import vet.inpulse.coremonitor.model.OrgConfiguration

class ClientOrgConfigurationRepository(
    private val webApi: MonitorApi,
    private val persistence: DatabaseConnector,
    private val fileConfig: OrgConfigurationLoader? = null,
    private val reloadTimeoutInSeconds: Int = 60 * 60 /*1 hour */
) {

    private val TAG = "OrgConfigurationRepository"

    /**
     * Memo of the file values, set only on a successful load and never reset, so the file is read
     * once per instance after that success.
     */
    private var cachedFileConfigValues: Map<OrgConfiguration, String>? = null

    /** Default of zero to trigger a refresh on first start */
    private var lastCacheRefreshTimestamp: Long = 0L

    private val fileConfigValues: Single<Map<OrgConfiguration, String>>
        get() {
            // Deferred so the memo is checked at each subscription; without a fileConfig the map
            // is empty and every key falls through to the database path.
            return Single.defer {
                cachedFileConfigValues?.let { Single.just(it) }
                    ?: fileConfig?.loadAllOrgConfigurations()?.doOnSuccess {
                        cachedFileConfigValues = it
                    }
                    ?: Single.just(emptyMap())
            }
        }

    /**
     * A file value short-circuits everything; otherwise a due refresh runs first with its errors
     * logged and dropped, then the database value is used, falling back to the key's default when
     * absent or when loading fails.
     */
    private fun getValue(config: OrgConfiguration): Single<String> =
        fileConfigValues.flatMap { fileCfg ->
            fileCfg[config]?.let { fileValue ->
                return@flatMap Single.just(fileValue)
            }

            (if (shouldRefreshData()) refreshData() else Completable.complete())
                .onErrorResumeNext { handleConfigurationError(this, it) }
                .andThen(
                    persistence.loadOrgConfiguration(config)
                        .doOnSuccess { value ->
                            coreLogger.d(TAG) {
                                "configuration loaded from db: $config -> $value"
                            }
                        }
                ).switchIfEmpty(
                    Single.fromCallable {
                        coreLogger.d(TAG) {
                            "loading default value for config $config, as db did not have this value"
                        }
                        config.defaultValue
                    }
                )
                .onErrorReturn { throwable ->
                    coreLogger.e(TAG, throwable) {
                        "Error during db config data load. Returning default value"
                    }
                    config.defaultValue
                }
        }

    private fun refreshData(): Completable =
        webApi.loadAllOrgConfigurations()
            .flatMapCompletable { mapConfigurations(this, it) }

    /**
     * String.toBoolean gives true only for "true" ignoring case, so any other stored or default
     * text reads as false.
     */
    fun getAcquisitionSimulationMode(): Single<Boolean> =
        getValue(OrgConfiguration.ACQUISITION_SIMULATION_MODE).map(String::toBoolean)

    fun getSaveRawEcg(): Single<Boolean> =
        getValue(OrgConfiguration.SAVE_RAW_ECG).map(String::toBoolean)

    fun getSaveRawPpg(): Single<Boolean> =
        getValue(OrgConfiguration.SAVE_RAW_PPG).map(String::toBoolean)

    /**
     * Elapsed milliseconds are truncated to whole seconds; with the default 3600, a refresh is due
     * once an hour has passed, and the initial zero timestamp makes the first check true.
     */
    internal fun shouldRefreshData(): Boolean =
        (System.currentTimeMillis() - lastCacheRefreshTimestamp) / 1000 >= reloadTimeoutInSeconds

    companion object {
        @JvmStatic
        fun handleConfigurationError(repository: ClientOrgConfigurationRepository, error: Throwable): Completable = with(repository) {
            coreLogger.e(TAG, error) {
                "Error during refresh org config data (load from server or update db)"
            }
            Completable.complete()
        }

        @JvmStatic
        fun mapConfigurations(repository: ClientOrgConfigurationRepository, freshData: Map<OrgConfiguration, String>): Completable = with(repository) {
            coreLogger.d(TAG) { "orgConfig was loaded from server: $freshData" }
            persistence.saveOrgConfigurations(freshData).doOnComplete { storeConfigurations(this, freshData) }
        }

        @JvmStatic
        fun storeConfigurations(repository: ClientOrgConfigurationRepository, freshData: Map<OrgConfiguration, String>) = with(repository) {
            // Reached only after saveOrgConfigurations completes, so a failed fetch or save leaves
            // the timestamp unchanged and the next lookup tries again.
            lastCacheRefreshTimestamp = System.currentTimeMillis()
            coreLogger.d(TAG) { "orgConfig was persisted (fresh data: $freshData)" }
        }
    }
}
