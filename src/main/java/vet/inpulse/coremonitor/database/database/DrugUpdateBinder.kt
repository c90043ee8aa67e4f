/*
 * Fills ten positional parameters of a prepared statement for one drug: six text values, an active
 * flag, two values encoded by adapters reached through queries.database, and the id last at index
 * 10.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement
import vet.inpulse.coremonitor.model.DrugDosageUnit

internal class DrugUpdateBinder(
    private val pt: String,
    private val variantsPt: String,
    private val en: String,
    private val variantsEn: String,
    private val es: String,
    private val variantsEs: String,
    private val active: Boolean,
    private val queries: StaticDataQueriesImpl,
    private val classification: List<Int>,
    private val suggestedDosageUnit: DrugDosageUnit,
    private val id: Int
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(1, pt)
        statement.bindString(2, variantsPt)
        statement.bindString(3, en)
        statement.bindString(4, variantsEn)
        statement.bindString(5, es)
        statement.bindString(6, variantsEs)
        // true is bound as 1 and false as 0.
        statement.bindLong(7, if (active) 1L else 0L)
        // The list of classification ids becomes a single string column value through the
        // adapter's encode.
        statement.bindString(8, queries.database.drugEntityAdapter.classificationAdapter.encode(classification))
        statement.bindString(9, queries.database.drugEntityAdapter.suggestedDosageUnitAdapter.encode(suggestedDosageUnit))
        statement.bindLong(10, id.toLong())
    }
}
