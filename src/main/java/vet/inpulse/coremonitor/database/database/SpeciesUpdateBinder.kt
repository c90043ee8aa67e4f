/*
 * Binds three text values to parameters 1 to 3 and the id, widened to Long, to parameter 4 when
 * invoked as a function.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SpeciesUpdateBinder(
    private val pt: String,
    private val en: String,
    private val es: String,
    private val id: Int
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(1, pt)
        statement.bindString(2, en)
        statement.bindString(3, es)
        statement.bindLong(4, id.toLong())
    }
}
