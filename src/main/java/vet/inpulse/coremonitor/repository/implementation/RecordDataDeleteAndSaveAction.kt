/*
 * Replaces or appends one record's data of a single type inside a SQLDelight transaction. If the
 * flag is set, it first deletes that record's rows of the chosen type. It then saves the new list
 * and refreshes the record's data header for that type with the given timestamp.
 */
package vet.inpulse.coremonitor.repository.implementation

import com.squareup.sqldelight.TransactionWithoutReturn
import java.util.UUID
import vet.inpulse.coremonitor.model.RecordDataElement
import vet.inpulse.coremonitor.model.RecordDataType
import vet.inpulse.coremonitor.model.RecordDataType.*

internal class RecordDataDeleteAndSaveAction(
    private val shouldDeletePreviousData: Boolean,
    private val type: RecordDataType,
    private val connector: ClientDatabaseConnector,
    private val recordId: UUID,
    private val dataList: List<RecordDataElement>,
    private val lastModified: Long,
) : (TransactionWithoutReturn) -> Unit {

    // Deletion must come before the save so the new list replaces the old rows. If the order were
    // reversed, the fresh rows would be removed too.
    override fun invoke(transaction: TransactionWithoutReturn) {
        // When the flag is false, no type check runs here, so UNKNOWN reaches the save and header
        // update.
        if (shouldDeletePreviousData) {
            when (type) {
                HRV -> connector.dbRecordData.deleteAllHrvEntitiesFromRecord(recordId = recordId)
                PPG_PULSE -> connector.dbRecordData.deleteAllPpgPulseEntitiesFromRecord(recordId = recordId)
                SPO2 -> connector.dbRecordData.deleteAllSpo2EntitiesFromRecord(recordId = recordId)
                NIBP_RESULT -> connector.dbRecordData.deleteAllNibpResulEntitiesFromRecord(recordId = recordId)
                TEMP_ELEMENT -> connector.dbRecordData.deleteAllTempEntitiesFromRecord(recordId = recordId)
                MONITOR_EVENT -> connector.dbRecordData.deleteAllMonitorEventsFromRecord(recordId = recordId)
                DRUG_INFUSION -> connector.dbRecordData.deleteAllDrugInfusionEntitiesFromRecord(recordId = recordId)
                // The throw leaves the transaction body before anything is saved, so no header is
                // refreshed for UNKNOWN.
                UNKNOWN -> throw IllegalArgumentException(
                    "UNKNOWN is not a valid record data type to be updated"
                )
            }
        }
        // The whole list is passed with the record id; an empty list adds no rows, but the header
        // is still updated below.
        connector.executeSaveQuery(dataList, recordId)
        // The header update runs last, so its lastModified is written only after the data save
        // returns.
        connector.updateRecordDataHeader(recordId, type, lastModified)
    }

}
