/*
 * Bundles one record-data header with its typed elements so they can be serialized into a single
 * send payload.
 */
package vet.inpulse.coremonitor.cloud

import vet.inpulse.coremonitor.model.RecordDataElement
import vet.inpulse.coremonitor.model.RecordDataHeader

class RecordDataTransfer<T : RecordDataElement>(
        val header: RecordDataHeader,
        val data: List<T>
)
