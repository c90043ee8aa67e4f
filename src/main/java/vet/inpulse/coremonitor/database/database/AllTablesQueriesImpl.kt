/*
 * Implements AllTablesQueries over the shared driver and gets transactions from TransacterImpl. It
 * declares no queries of its own.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import vet.inpulse.coremonitor.database.AllTablesQueries

internal class AllTablesQueriesImpl(
  internal val database: DatabaseMonitorImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), AllTablesQueries
