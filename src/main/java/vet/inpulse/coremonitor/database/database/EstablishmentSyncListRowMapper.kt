package vet.inpulse.coremonitor.database.database

import dbutil.CursorColumnReader
import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID
import kotlin.jvm.functions.Function1

/**
 * Maps a sync row to the caller's type: column 0 is the decoded id, column 1 the version.
 */
class EstablishmentSyncListRowMapper(
    private val mapper: (id: UUID, version: Long) -> Any?,
    private val impl: SynchronizableQueriesImpl
) : Function1<SqlCursor, Any?> {

    /**
     * Both columns are treated as non-null; a null version throws here instead of reaching the
     * mapper.
     */
    override fun invoke(cursor: SqlCursor): Any? =
            mapper(
                    CursorColumnReader.readValue(cursor, 0, impl.database.establishmentEntityAdapter.idAdapter) as UUID,
                    cursor.getLong(1)!!
            )
}
