/*
 * Returns the first module in the list that is an instance of T, or null when none matches.
 */
package vet.inpulse.bpscan.acquisition

import vet.inpulse.coremonitor.acquisition.modules.AcquisitionControllerModule

inline fun <reified T : AcquisitionControllerModule> List<AcquisitionControllerModule>.firstOfType(): T? {
    return this.filterIsInstance<T>().firstOrNull()
}
