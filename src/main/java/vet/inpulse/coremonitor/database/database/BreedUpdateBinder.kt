/*
 * Fills the seven positional parameters of a prepared statement from one breed's values when
 * invoked as a function; the id goes in last, at index 7.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class BreedUpdateBinder(
    val speciesId: Int,
    val pt: String,
    val en: String,
    val es: String,
    val rawVariants: String,
    val active: Boolean,
    val id: Int
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(1, speciesId.toLong())
        statement.bindString(2, pt)
        statement.bindString(3, en)
        statement.bindString(4, es)
        statement.bindString(5, rawVariants)
        // The flag is bound as an integer: true becomes 1 and false becomes 0.
        statement.bindLong(6, if (active) 1L else 0L)
        statement.bindLong(7, id.toLong())
    }
}
