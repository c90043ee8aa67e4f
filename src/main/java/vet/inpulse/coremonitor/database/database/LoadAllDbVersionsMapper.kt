/*
 * Default mapper for the all-versions query. It wraps the decoded type and the number in a
 * DbVersion unchanged.
 */
package vet.inpulse.coremonitor.database.database

import vet.inpulse.coremonitor.database.DbVersion
import vet.inpulse.coremonitor.model.DbVersionType

internal object LoadAllDbVersionsMapper : (
  @ParameterName(name = "versionType")
  DbVersionType,
  @ParameterName(name = "versionNumber")
  Int,
) -> DbVersion {
  override fun invoke(
    versionType: DbVersionType,
    versionNumber: Int,
  ): DbVersion = DbVersion(versionType, versionNumber)
}
