/*
 * Maps one ten-column cursor row to the object built by the supplied mapper, decoding id and orgId
 * with establishmentEntityAdapter from impl.database. Columns 0, 1, 7 and 8 must hold values,
 * because a null there fails the UUID cast or a !! check and throws.
 */
package vet.inpulse.coremonitor.database.database

import app.geometry.CursorColumnReader
import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID

internal class EstablishmentListRowMapper(
    private val mapper: (
        id: UUID,
        name: String,
        departmentId: String?,
        address: String?,
        city: String?,
        province: String?,
        orgId: UUID?,
        rowId: Long,
        isSelected: Boolean,
        associatedVetId: String?
    ) -> Any?,
    private val impl: SynchronizableQueriesImpl
) : Function1<SqlCursor, Any?> {

    /**
     * rowId is taken from column 7 as a raw Long and does not go through any adapter.
     */
    override fun invoke(cursor: SqlCursor): Any? =
            mapper(
                    CursorColumnReader.decodeString(cursor, 0, impl.database.establishmentEntityAdapter.idAdapter) as UUID,
                    cursor.getString(1)!!,
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6)?.let { impl.database.establishmentEntityAdapter.orgIdAdapter.decode(it) },
                    cursor.getLong(7)!!,
                    // stored as 0/1; only exactly 1 counts as true
                    cursor.getLong(8)!! == 1L,
                    cursor.getString(9)
            )
}
