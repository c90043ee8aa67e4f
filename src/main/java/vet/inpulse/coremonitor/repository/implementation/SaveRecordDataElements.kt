/*
 * Persists a batch of data elements for one record. Invoke sends each element, by its concrete
 * type, to the matching save call on the connector's dbRecordData, always with recordId, and then
 * updates the record's data header once. Its signature fits a function over a SQLDelight
 * TransactionWithoutReturn.
 */
package vet.inpulse.coremonitor.repository.implementation

import com.squareup.sqldelight.TransactionWithoutReturn

import java.util.UUID

import vet.inpulse.coremonitor.model.DrugInfusionElement
import vet.inpulse.coremonitor.model.HrvElement
import vet.inpulse.coremonitor.model.MonitorEventElement
import vet.inpulse.coremonitor.model.NibpResultElement
import vet.inpulse.coremonitor.model.PpgPulseElement
import vet.inpulse.coremonitor.model.RecordDataElement
import vet.inpulse.coremonitor.model.Spo2Element
import vet.inpulse.coremonitor.model.TempElement

internal class SaveRecordDataElements(
    private val elements: List<RecordDataElement>,
    private val connector: ClientDatabaseConnector,
    private val recordId: UUID
) : (TransactionWithoutReturn) -> Unit {

    override fun invoke(transaction: TransactionWithoutReturn) {
        elements.forEach { element ->
            element.let {
                // exhaustive is an extension declared inside ClientDatabaseConnector
                with(connector) {
                    // Each subtype maps to exactly one save call: Spo2Element passes its timestamp
                    // and value, and TempElement passes both temperature readings.
                    // NibpResultElement, MonitorEventElement and DrugInfusionElement are converted
                    // with toDbEntity(recordId).
                    when (it) {
                        is HrvElement ->
                            connector.dbRecordData.saveHrvEntity(it.timestamp, recordId)

                        is PpgPulseElement ->
                            connector.dbRecordData.savePpgPulseEntity(it.timestamp, recordId)

                        is Spo2Element ->
                            connector.dbRecordData.saveSpo2Entity(it.timestamp, it.value, recordId)

                        is NibpResultElement ->
                            connector.dbRecordData.saveNibpResult(it.toDbEntity(recordId))

                        is TempElement ->
                            connector.dbRecordData.saveTempEntity(it.timestamp, it.temp1, it.temp2, recordId)

                        is MonitorEventElement ->
                            connector.dbRecordData.saveMonitorEvent(it.toDbEntity(recordId))

                        is DrugInfusionElement ->
                            connector.dbRecordData.saveDrugInfusion(it.toDbEntity(recordId))

                    }.exhaustive
                }
            }
        }
        // Runs after all elements are saved, and the header type comes from the first element
        // only. Three Spo2Element followed by one TempElement store the Spo2 type, and an empty
        // list makes first() throw NoSuchElementException.
        connector.updateRecordDataHeader(
            recordId,
            elements.first().type()
        )
    }
}
