/*
 * Binds the one parameter of the load-timestamps-from-all-NIBP-results query: the record id,
 * encoded by the NIBP result entity's record id adapter into the string the column holds.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class AllNibpTimestampsBinder(
    private val impl: RecordDataQueriesImpl,
    private val query: RecordDataQueriesImpl.LoadTimestampFromAllNibpResultsFromRecordQuery<*>,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        // Parameter indexes are 1-based, so index 1 is the first placeholder in the query's SQL.
        statement.bindString(1, impl.database.nibpResultEntityAdapter.recordIdAdapter.encode(query.recordId) as kotlin.String)
    }
}
