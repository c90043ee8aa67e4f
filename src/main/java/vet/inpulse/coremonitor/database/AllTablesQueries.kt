/*
 * Marks a query type that adds nothing beyond SQLDelight's Transacter.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.Transacter

interface AllTablesQueries : Transacter {
}
