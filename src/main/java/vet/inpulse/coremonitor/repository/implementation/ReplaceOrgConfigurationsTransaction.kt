/*
 * Replaces every stored configuration of the connector's current organization with the given map.
 * The static helper first deletes all existing rows for that organization, then inserts one row
 * per map entry. The invoke form runs the same steps as a SQLDelight transaction body, so the
 * delete and inserts commit together.
 */
package vet.inpulse.coremonitor.repository.implementation

import com.squareup.sqldelight.TransactionWithReturn
import io.reactivex.rxjava3.core.Completable
import vet.inpulse.coremonitor.database.OrgConfigurationEntity
import vet.inpulse.coremonitor.model.OrgConfiguration

/**
 * Map keys are unique, so each configuration appears at most once per organization after the
 * replace.
 */
internal class ReplaceOrgConfigurationsTransaction(
    private val connector: ClientDatabaseConnector,
    private val userConfigurations: Map<OrgConfiguration, String>,
) : (TransactionWithReturn<Completable>) -> Completable {

    companion object {
        /**
         * Exposed as a static method so the same replace can run outside this transaction wrapper.
         */
        @JvmStatic
        fun replaceOrgConfigurations(
            connector: ClientDatabaseConnector,
            userConfigurations: Map<OrgConfiguration, String>,
        ) {
            // Deleting first gives replace semantics; an empty map leaves the organization with no
            // configurations.
            connector.dbGeneral.deleteAllOrgConfigurations(connector.currentOrgId)
            // Each entry becomes one row, with the key as the configuration and the string as its
            // value.
            userConfigurations.entries.forEach { (key, value) ->
                connector.dbGeneral.insertOrgConfiguration(
                    OrgConfigurationEntity(
                        organizationId = connector.currentOrgId,
                        configuration = key,
                        value_ = value,
                    )
                )
            }
        }
    }

    /**
     * The work runs when the transaction lambda executes, so the delete and inserts happen within
     * this transaction's scope; the returned Completable is already complete.
     */
    override fun invoke(
        transactionWithResult: TransactionWithReturn<Completable>
    ): Completable {
        // If an insert throws, the exception leaves invoke before the Completable is returned.
        replaceOrgConfigurations(connector, userConfigurations)
        return Completable.complete()
    }
}
