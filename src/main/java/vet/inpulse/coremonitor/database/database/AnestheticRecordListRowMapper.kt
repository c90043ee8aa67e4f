/*
 * Turns one fifteen-column cursor row into whatever object the supplied mapper builds, decoding
 * the ID columns through the column adapters held by impl.database. Columns are read by position:
 * index 0 becomes remoteId, 1 becomes id, and so on up to 14 for premedication, so the query's
 * column order must match this order.
 */
package vet.inpulse.coremonitor.database.database

import app.geometry.CursorColumnReader
import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID

/**
 * The patient ID columns (5 and 8) are decoded with patientEntityAdapter, while the record columns
 * (1, 3 and 4) use recordEntityAdapter.
 */
internal class AnestheticRecordListRowMapper(
    private val mapper: (
        remoteId: String?,
        id: UUID,
        version: Long,
        establishmentId: UUID?,
        orgId: UUID?,
        patientId: UUID?,
        establishmentName: String?,
        organizationName: String?,
        patientOrgId: UUID?,
        patientAge: Int?,
        recoveryDuration: Int?,
        diagnosis: String?,
        surgery: String?,
        patientReaction: String?,
        premedication: String?
    ) -> Any?,
    private val impl: SynchronizableQueriesImpl
) : Function1<SqlCursor, Any?> {

    /**
     * Columns 1 and 2 must hold values, because the id is cast to UUID and the version uses !!, so
     * a null in either throws. Columns 9 and 10 are read as Long and narrowed with toInt, which
     * keeps only the low 32 bits when a value is outside the Int range.
     */
    override fun invoke(cursor: SqlCursor): Any? =
            mapper(
                    cursor.getString(0),
                    CursorColumnReader.decodeString(cursor, 1, impl.database.recordEntityAdapter.idAdapter) as UUID,
                    cursor.getLong(2)!!,
                    cursor.getString(3)?.let { impl.database.recordEntityAdapter.establishmentIdAdapter.decode(it) },
                    cursor.getString(4)?.let { impl.database.recordEntityAdapter.orgIdAdapter.decode(it) },
                    cursor.getString(5)?.let { impl.database.patientEntityAdapter.idAdapter.decode(it) },
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8)?.let { impl.database.patientEntityAdapter.orgIdAdapter.decode(it) },
                    cursor.getLong(9)?.toInt(),
                    cursor.getLong(10)?.toInt(),
                    cursor.getString(11),
                    cursor.getString(12),
                    cursor.getString(13),
                    cursor.getString(14)
            )
}
