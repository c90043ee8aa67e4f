/*
 * Binds a drug combination entity to three insert parameters: the id, the drug id list and the
 * name.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement
import vet.inpulse.coremonitor.database.DrugCombinationEntity

internal class InsertDrugCombinationBinder(
    val entity: DrugCombinationEntity,
    val impl: StaticDataQueriesImpl,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement): Unit {
      statement.bindLong(1, entity.id.toLong())
      // The drug ids are encoded into a single string by the database's drugIds column adapter
      // before binding.
      statement.bindString(2,
          impl.database.drugCombinationEntityAdapter.drugIdsAdapter.encode(entity.drugIds))
      statement.bindString(3, entity.name)
    }
  }
