/*
 * Binds the parameters for deleting PPG pulse rows: a timestamp first, then the record id in
 * stored string form.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement
import java.util.UUID

internal class DeletePpgPulseBinder(
    private val timestamp: Long,
    private val impl: RecordDataQueriesImpl,
    private val recordId: UUID,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(1, timestamp)
        // The encoding uses the PPG pulse entity's own record id adapter, so it matches that
        // table's column.
        statement.bindString(2, impl.database.ppgPulseEntityAdapter.recordIdAdapter.encode(recordId) as kotlin.String)
    }
}
