/*
 * Saves one record data element as a row in the table for its type, inside a SQLDelight
 * transaction. It then stores the element in a shared reference and updates the record's data
 * header timestamp. The caller reads the reference after the transaction to learn which element
 * was written.
 */
package vet.inpulse.coremonitor.repository.implementation

import com.squareup.sqldelight.TransactionWithoutReturn
import java.util.UUID
import kotlin.jvm.internal.Ref
import vet.inpulse.coremonitor.model.DrugInfusionElement
import vet.inpulse.coremonitor.model.HrvElement
import vet.inpulse.coremonitor.model.MonitorEventElement
import vet.inpulse.coremonitor.model.NibpResultElement
import vet.inpulse.coremonitor.model.PpgPulseElement
import vet.inpulse.coremonitor.model.RecordDataElement
import vet.inpulse.coremonitor.model.RecordDataType
import vet.inpulse.coremonitor.model.Spo2Element
import vet.inpulse.coremonitor.model.TempElement

/**
 * The saved ref is owned by the caller and is written only when the element's save returned
 * without throwing.
 */
private class RecordDataUpdateAction(
    private val saved: Ref.ObjectRef<RecordDataElement?>,
    private val type: RecordDataType,
    private val element: RecordDataElement,
    private val connector: ClientDatabaseConnector,
    private val recordId: UUID,
    private val lastModified: Long,
) : (TransactionWithoutReturn) -> Unit {
    /**
     * The element's runtime class must match type; for example, type SPO2 with a TempElement fails
     * the cast with ClassCastException.
     */
    override fun invoke(transaction: TransactionWithoutReturn) {
        when (type) {
            // HRV rows keep only the timestamp and the record id.
            RecordDataType.HRV -> connector.dbRecordData.saveHrvEntity(
                timestamp = (element as HrvElement).timestamp,
                recordId = recordId,
            )

            // PPG pulse rows likewise keep only the timestamp and the record id.
            RecordDataType.PPG_PULSE -> connector.dbRecordData.savePpgPulseEntity(
                timestamp = (element as PpgPulseElement).timestamp,
                recordId = recordId,
            )

            // SpO2 rows add the single float value to the timestamp.
            RecordDataType.SPO2 -> connector.dbRecordData.saveSpo2Entity(
                timestamp = (element as Spo2Element).timestamp,
                value_ = element.value,
                recordId = recordId,
            )

            // NIBP results are converted whole into a database entity tied to this record.
            RecordDataType.NIBP_RESULT -> connector.dbRecordData.saveNibpResult(
                nibpResultEntity = (element as NibpResultElement).toDbEntity(recordId = recordId)
            )

            // Temperature rows store both readings, temp1 and temp2.
            RecordDataType.TEMP_ELEMENT -> connector.dbRecordData.saveTempEntity(
                timestamp = (element as TempElement).timestamp,
                value1 = element.temp1,
                value2 = element.temp2,
                recordId = recordId,
            )

            // Monitor events are converted into an entity carrying the record id.
            RecordDataType.MONITOR_EVENT -> connector.dbRecordData.saveMonitorEvent(
                entity = (element as MonitorEventElement).toDbEntity(
                    recordId = recordId,
                )
            )

            // Drug infusions follow the same entity conversion as monitor events.
            RecordDataType.DRUG_INFUSION -> connector.dbRecordData.saveDrugInfusion(
                entity = (element as DrugInfusionElement).toDbEntity(
                    recordId = recordId,
                )
            )

            // UNKNOWN aborts the transaction body before the ref or the header is touched.
            RecordDataType.UNKNOWN -> throw IllegalArgumentException(
                "UNKNOWN is not a valid record data type to be updated"
            )
        }
        // Set after the insert, so a failed cast or an UNKNOWN type leaves the caller's ref
        // unchanged.
        saved.element = element
        // The header timestamp is updated last, after the element row exists.
        connector.updateRecordDataHeader(recordId, type, lastModified)
    }
}
