/*
 * Fills the single parameter of a veterinarian listing query from the query's orgId, encoded
 * through the veterinarian entity's orgId adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

@Suppress("ConstructorParameterNaming", "LocalVariableName", "PropertyName")
internal class LoadAllVeterinariansQueryExecuteBinder(
    private val `query`: SynchronizableQueriesImpl.LoadAllVeterinariansQuery<*>,
    private val impl: SynchronizableQueriesImpl,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        // A null orgId skips the encode and binds null to parameter 1, since statement parameter
        // indexes start at 1.
        statement.bindString(1,
                query.orgId?.let { impl.database.veterinarianEntityAdapter.orgIdAdapter.encode(it) })
    }
}
