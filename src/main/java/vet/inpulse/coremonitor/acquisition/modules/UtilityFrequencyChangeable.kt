/*
 * Implemented by the ECG, NIBP and PPG module interfaces, so the utility frequency can be changed
 * on each of them.
 */
package vet.inpulse.coremonitor.acquisition.modules

import vet.inpulse.coremonitor.utils.UtilityFrequency

interface UtilityFrequencyChangeable {
    fun changeUtilityFrequency(newFrequency: UtilityFrequency)
}
