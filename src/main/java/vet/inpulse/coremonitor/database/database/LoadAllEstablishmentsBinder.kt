/*
 * Binds the optional orgId for loading all establishments as the first parameter, encoded with the
 * establishment entity's orgId adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadAllEstablishmentsBinder(
    private val query: SynchronizableQueriesImpl.LoadAllEstablishmentsQuery<*>,
    private val impl: SynchronizableQueriesImpl
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(executeQuery: SqlPreparedStatement) {
        // A null orgId binds null unencoded.
        executeQuery.bindString(1, query.orgId?.let {
            impl.database.establishmentEntityAdapter.orgIdAdapter.encode(it) })
    }
}
