/*
 * Binds ten values for a statement that updates a patient: seven patient fields, the last-modified
 * time, the deleted flag, then the id. Nullable fields bind SQL NULL when absent, and several are
 * converted to the types the statement accepts.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement
import java.util.UUID
import vet.inpulse.coremonitor.model.Gender

internal class SynchronizableQueriesImplUpdatePatient1(
  private val name: String,
  private val ownerName: String,
  private val gender: Gender?,
  private val speciesId: Int?,
  private val breedId: Int?,
  private val birthDate: Long?,
  private val weight: Float?,
  private val lastModified: Long,
  private val deleted: Boolean,
  private val queries: SynchronizableQueriesImpl,
  private val id: UUID
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(execute: SqlPreparedStatement) {
    execute.bindString(1, name)
    execute.bindString(2, ownerName)
    // Gender is encoded by the patient adapter only when present; a null gender binds NULL without
    // calling the adapter.
    execute.bindLong(3, gender?.let {
        queries.database.patientEntityAdapter.genderAdapter.encode(it) })
    execute.bindLong(4, speciesId?.toLong())
    execute.bindLong(5, breedId?.toLong())
    execute.bindLong(6, birthDate)
    // Weight is widened from Float to Double, because bindDouble takes a Double.
    execute.bindDouble(7, weight?.toDouble())
    execute.bindLong(8, lastModified)
    execute.bindLong(9, if (deleted) 1L else 0L)
    execute.bindString(10, queries.database.patientEntityAdapter.idAdapter.encode(id) as String)
  }
}
