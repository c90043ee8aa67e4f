/*
 * Binds a drug entity to the ten insert parameters: the id, then each language name followed by
 * its variants, then the active flag as 1 or 0, then two fields encoded to text.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement
import vet.inpulse.coremonitor.database.DrugEntity

internal class InsertDrugBinder(
    val entity: DrugEntity,
    val impl: StaticDataQueriesImpl,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement): Unit {
      statement.bindLong(1, entity.id.toLong())
      statement.bindString(2, entity.pt)
      statement.bindString(3, entity.variantsPt)
      statement.bindString(4, entity.en)
      statement.bindString(5, entity.variantsEn)
      statement.bindString(6, entity.es)
      statement.bindString(7, entity.variantsEs)
      statement.bindLong(8, if (entity.active) 1L else 0L)
      // The classification and the suggested dosage unit go through the drug entity column
      // adapters, which the database exposes through impl, so that they are bound as strings.
      statement.bindString(9,
          impl.database.drugEntityAdapter.classificationAdapter.encode(entity.classification))
      statement.bindString(10,
          impl.database.drugEntityAdapter.suggestedDosageUnitAdapter.encode(entity.suggestedDosageUnit))
    }
  }
