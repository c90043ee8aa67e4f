/*
 * Supplies the parameters for a statement that updates an NIBP record's text fields and presented
 * result, binding them in the order the placeholders expect.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement
import java.util.UUID

internal class SynchronizableQueriesImplUpdateNibpRecord1(
  private val refCode: String,
  private val drugsInCourse: String,
  private val comments: String,
  private val conclusion: String,
  private val systolicPressureResult: String,
  private val meanPressureResult: String,
  private val diastolicPressureResult: String,
  private val presentedResult: Long?,
  private val queries: SynchronizableQueriesImpl,
  private val id: UUID
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(execute: SqlPreparedStatement) {
    execute.bindString(1, refCode)
    execute.bindString(2, drugsInCourse)
    execute.bindString(3, comments)
    execute.bindString(4, conclusion)
    execute.bindString(5, systolicPressureResult)
    execute.bindString(6, meanPressureResult)
    execute.bindString(7, diastolicPressureResult)
    // presentedResult may be null, and bindLong then binds SQL NULL at index 8.
    execute.bindLong(8, presentedResult)
    // Unlike the other fields, the id is encoded through the NIBP record id adapter before it is
    // bound at the last index, 9.
    execute.bindString(9, queries.database.nibpRecordEntityAdapter.idAdapter.encode(id) as String)
  }
}
