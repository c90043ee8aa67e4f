/*
 * Decodes column 0 into a UUID with the establishment id adapter and takes column 1 as the
 * version, then passes both to the mapper. A null in either column throws.
 */
package vet.inpulse.coremonitor.database.database

import app.geometry.CursorColumnReader
import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID

internal class EstablishmentSyncListRowMapper(
    private val mapper: (id: UUID, version: Long) -> Any?,
    private val impl: SynchronizableQueriesImpl
) : Function1<SqlCursor, Any?> {

    override fun invoke(cursor: SqlCursor): Any? =
            mapper(
                    CursorColumnReader.decodeString(cursor, 0, impl.database.establishmentEntityAdapter.idAdapter) as UUID,
                    cursor.getLong(1)!!
            )
}
