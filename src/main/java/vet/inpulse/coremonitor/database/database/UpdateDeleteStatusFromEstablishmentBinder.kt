/*
 * Binds a soft-delete change for an establishment: parameter 1 gets deleted as 1 or 0, parameter 2
 * gets lastModified, and parameter 3 gets the id encoded by the establishment id adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

import java.util.UUID

internal class UpdateDeleteStatusFromEstablishmentBinder(
  private val deleted: Boolean,
  private val lastModified: Long,
  private val impl: SynchronizableQueriesImpl,
  private val id: UUID,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(1, if (deleted) 1L else 0L)
    statement.bindLong(2, lastModified)
    statement.bindString(3,
        impl.database.establishmentEntityAdapter.idAdapter.encode(id))
  }
}
