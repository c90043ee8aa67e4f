/*
 * Binds the record id of a query for NIBP results that are not deleted, encoding it with the NIBP
 * result entity's adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class NonDeletedNibpResultsBinder(
    private val impl: RecordDataQueriesImpl,
    private val query: RecordDataQueriesImpl.LoadNonDeletedNibpResultsQuery<*>,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(1, impl.database.nibpResultEntityAdapter.recordIdAdapter.encode(query.recordId) as kotlin.String)
    }
}
