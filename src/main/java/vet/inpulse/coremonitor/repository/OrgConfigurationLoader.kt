/*
 * Declares a single bulk load of every organization configuration as a map from configuration to
 * its String value.
 */
package vet.inpulse.coremonitor.repository

import io.reactivex.rxjava3.core.Single
import vet.inpulse.coremonitor.model.OrgConfiguration

interface OrgConfigurationLoader {

    fun loadAllOrgConfigurations() : Single<Map<OrgConfiguration, String>>

}
