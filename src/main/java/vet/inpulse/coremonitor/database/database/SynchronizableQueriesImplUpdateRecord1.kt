/*
 * Binds the parameters for a statement that updates a record's linked ids, start time and deletion
 * state. Each linked UUID passes through its own record adapter, and the record id is bound last,
 * at index 7.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement
import java.util.UUID

internal class SynchronizableQueriesImplUpdateRecord1(
  private val patientId: UUID?,
  private val establishmentId: UUID?,
  private val responsibleId: UUID?,
  private val recordStart: Long,
  private val deleted: Boolean,
  private val lastModified: Long,
  private val queries: SynchronizableQueriesImpl,
  private val id: UUID
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(execute: SqlPreparedStatement) {
    // Each optional id is encoded only when non-null; a missing patient, establishment or
    // responsible id binds NULL.
    execute.bindString(1, patientId?.let {
        queries.database.recordEntityAdapter.patientIdAdapter.encode(it) })
    execute.bindString(2, establishmentId?.let {
        queries.database.recordEntityAdapter.establishmentIdAdapter.encode(it) })
    execute.bindString(3, responsibleId?.let {
        queries.database.recordEntityAdapter.responsibleIdAdapter.encode(it) })
    execute.bindLong(4, recordStart)
    execute.bindLong(5, if (deleted) 1L else 0L)
    // Here deleted comes before lastModified, which is the reverse of the delete-status binders,
    // so this order must match this statement's own placeholders.
    execute.bindLong(6, lastModified)
    execute.bindString(7, queries.database.recordEntityAdapter.idAdapter.encode(id) as String)
  }
}
