package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor

/**
 * Turns one breed row into R; column order must match the select, and every column is assumed
 * non-null.
 */
internal class LoadAllBreedsMapper<out R> public constructor(
    public val mapper: (
      @ParameterName(name = "id") Int,
      @ParameterName(name = "species_id") Int,
      @ParameterName(name = "pt") String,
      @ParameterName(name = "en") String,
      @ParameterName(name = "es") String,
      @ParameterName(name = "raw_variants") String,
      @ParameterName(name = "active") Boolean,
    ) -> R,
) : (SqlCursor) -> R {
    /**
     * Ids are read as Long and narrowed to Int; a NULL in any column throws.
     */
    override fun invoke(cursor: SqlCursor): R = mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getLong(1)!!.toInt(),
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      // the active flag is stored as an integer column
      cursor.getLong(6)!! == 1L
    )
  }
