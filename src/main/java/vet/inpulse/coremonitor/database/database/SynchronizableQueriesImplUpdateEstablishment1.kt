/*
 * Binds nine values for a statement that updates an establishment row: eight column values in
 * placeholder order, then the id encoded by the establishment id adapter. Every field is bound as
 * given, with no conversion except the deleted flag.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement
import java.util.UUID

internal class SynchronizableQueriesImplUpdateEstablishment1(
  private val name: String,
  private val address: String,
  private val cnpj: String,
  private val legalName: String,
  private val phone: String,
  private val lastModified: Long,
  private val deleted: Boolean,
  private val logoUrl: String,
  private val queries: SynchronizableQueriesImpl,
  private val id: UUID
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(execute: SqlPreparedStatement) {
    execute.bindString(1, name)
    execute.bindString(2, address)
    execute.bindString(3, cnpj)
    execute.bindString(4, legalName)
    execute.bindString(5, phone)
    execute.bindLong(6, lastModified)
    // True becomes 1 and false becomes 0, as the flag is stored as an integer.
    execute.bindLong(7, if (deleted) 1L else 0L)
    execute.bindString(8, logoUrl)
    execute.bindString(9, queries.database.establishmentEntityAdapter.idAdapter.encode(id) as String)
  }
}
