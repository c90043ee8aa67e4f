package vet.inpulse.coremonitor.repository.implementation

import com.squareup.sqldelight.TransactionWithReturn
import io.reactivex.rxjava3.core.Completable
import vet.inpulse.coremonitor.database.OrgConfigurationEntity
import vet.inpulse.coremonitor.model.OrgConfiguration

internal class ReplaceOrgConfigurationsTransaction(
    private val connector: ClientDatabaseConnector,
    private val userConfigurations: Map<OrgConfiguration, String>,
) : (TransactionWithReturn<Completable>) -> Completable {

    companion object {
        @JvmStatic
        fun replaceOrgConfigurations(
            connector: ClientDatabaseConnector,
            userConfigurations: Map<OrgConfiguration, String>,
        ) {
            // Delete precedes insert, so the current organization ends up with exactly the entries
            // of the map; an empty map clears all its configurations.
            connector.dbGeneral.deleteAllOrgConfigurations(connector.currentOrgId)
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
     * The work runs only when the returned Completable is subscribed, not when the transaction
     * lambda executes, so the delete and inserts happen outside this transaction's scope unless
     * subscribed inside it.
     */
    override fun invoke(
        transactionWithResult: TransactionWithReturn<Completable>
    ): Completable = Completable.fromAction {
        replaceOrgConfigurations(connector, userConfigurations)
    }
}
