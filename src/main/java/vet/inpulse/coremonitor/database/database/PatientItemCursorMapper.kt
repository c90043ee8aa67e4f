/*
 * Decodes one row of the patient item query into ten values and passes them to a caller-supplied
 * factory returning T. Only the id and organization columns are adapter-decoded through
 * patientEntityAdapter, while pathology, genotype, comment and weight are returned as raw text.
 */
package vet.inpulse.coremonitor.database.database

import app.geometry.CursorColumnReader
import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID

/** @see vet.inpulse.coremonitor.database.database.SynchronizableQueriesImpl.loadPatientItem */
internal class PatientItemCursorMapper<T>(
    private val mapper: (
        patientId_: UUID,
        patientName: String,
        patientIdentifier: String?,
        patientOrgId: UUID?,
        pregnancyStatus: Int?,
        contraception: Int?,
        pathology: String?,
        genotype: String?,
        comment: String?,
        weight: String?,
    ) -> T,
    private val impl: SynchronizableQueriesImpl,
) : Function1<SqlCursor, T> {
  /**
   * Column 1 (the patient name) is forced with !! and throws on NULL. Pregnancy status and
   * contraception are read as Long and narrowed with toInt, which keeps only the low 32 bits of
   * larger values.
   */
  override fun invoke(cursor: SqlCursor): T =
      mapper(
          CursorColumnReader.decodeString(cursor, 0, impl.database.patientEntityAdapter.idAdapter) as UUID,
          cursor.getString(1)!!,
          cursor.getString(2),
          cursor.getString(3)?.let(impl.database.patientEntityAdapter.orgIdAdapter::decode),
          cursor.getLong(4)?.toInt(),
          cursor.getLong(5)?.toInt(),
          cursor.getString(6),
          cursor.getString(7),
          cursor.getString(8),
          cursor.getString(9),
      )
}
