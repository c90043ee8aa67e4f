/*
 * Decodes one row of the NIBP record item query, which joins record columns with patient columns,
 * and passes fifteen values to a caller-supplied factory producing T. Record-side UUIDs are
 * decoded with recordEntityAdapter and patient-side UUIDs with patientEntityAdapter, so each
 * column must stay at the index its adapter expects.
 */
package vet.inpulse.coremonitor.database.database

import app.geometry.CursorColumnReader
import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID

/** @see vet.inpulse.coremonitor.database.database.SynchronizableQueriesImpl.loadNibpRecordItem */
internal class NibpRecordItemCursorMapper<T>(
    private val mapper: (
        recordName: String?,
        id_: UUID,
        recordTakenAtUtcTimestamp: Long,
        recordEstablishmentId: UUID?,
        recordOrgId: UUID?,
        patientId: UUID?,
        patientName: String?,
        patientIdentifier: String?,
        patientOrgId: UUID?,
        systolicPressure: Int?,
        diastolicPressure: Int?,
        heartRate: String?,
        meanPressure: String?,
        comment: String?,
        rawData: String?,
    ) -> T,
    private val impl: SynchronizableQueriesImpl,
) : Function1<SqlCursor, T> {
  /**
   * Column 2 is forced with !! and throws on NULL, while the nullable columns skip decoding on
   * NULL through ?.let. The two pressure columns are read as Long and narrowed with toInt, which
   * keeps only the low 32 bits; for example, 5000000000 would become 705032704.
   */
  override fun invoke(cursor: SqlCursor): T =
      mapper(
          cursor.getString(0),
          CursorColumnReader.decodeString(cursor, 1, impl.database.recordEntityAdapter.idAdapter) as UUID,
          cursor.getLong(2)!!,
          cursor.getString(3)?.let(impl.database.recordEntityAdapter.establishmentIdAdapter::decode),
          cursor.getString(4)?.let(impl.database.recordEntityAdapter.orgIdAdapter::decode),
          cursor.getString(5)?.let(impl.database.patientEntityAdapter.idAdapter::decode),
          cursor.getString(6),
          cursor.getString(7),
          cursor.getString(8)?.let(impl.database.patientEntityAdapter.orgIdAdapter::decode),
          cursor.getLong(9)?.toInt(),
          cursor.getLong(10)?.toInt(),
          cursor.getString(11),
          cursor.getString(12),
          cursor.getString(13),
          cursor.getString(14),
      )
}
