/*
 * Supplies the eight parameters, in placeholder order, for a statement that updates a
 * veterinarian's details, deletion flag and signature URL. The id is bound last.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement
import java.util.UUID

internal class SynchronizableQueriesImplUpdateVeterinarian1(
  private val name: String,
  private val crmv: String,
  private val email: String,
  private val phone: String,
  private val lastModified: Long,
  private val deleted: Boolean,
  private val signatureUrl: String,
  private val queries: SynchronizableQueriesImpl,
  private val id: UUID
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(execute: SqlPreparedStatement) {
    execute.bindString(1, name)
    execute.bindString(2, crmv)
    execute.bindString(3, email)
    execute.bindString(4, phone)
    execute.bindLong(5, lastModified)
    // Deleted is bound as 1 for true and 0 for false.
    execute.bindLong(6, if (deleted) 1L else 0L)
    execute.bindString(7, signatureUrl)
    execute.bindString(8, queries.database.veterinarianEntityAdapter.idAdapter.encode(id) as String)
  }
}
