/*
 * Binder that hands in-process clients a direct reference to the BpScanService.
 */
package vet.inpulse.bpscan.acquisition

import android.os.Binder
import kotlinx.coroutines.FlowPreview

@FlowPreview
class ServiceBinder(val service: BpScanService): Binder()
