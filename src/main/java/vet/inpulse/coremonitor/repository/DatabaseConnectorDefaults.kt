package vet.inpulse.coremonitor.repository

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.UUID

import kotlin.reflect.KClass

import vet.inpulse.coremonitor.model.RecordDataElement
import vet.inpulse.coremonitor.model.RecordDataType
import vet.inpulse.coremonitor.model.Synchronizable
import vet.inpulse.coremonitor.model.SynchronizableType

//------------------------------------------------------------------------------
fun DatabaseConnector.loadSynchronizableElements(
    type : SynchronizableType,
    elemClass : KClass<out Synchronizable>,
    elementIds : List<UUID>? = null
) : Single<out List<Synchronizable>>
    = loadSynchronizableElements(type, elemClass, elementIds)

//------------------------------------------------------------------------------
fun DatabaseConnector.observeAnestheticRecords(scheduler : Scheduler = Schedulers.io())
    = observeAnestheticRecords(scheduler)

//------------------------------------------------------------------------------
fun DatabaseConnector.observeEstablishments(scheduler : Scheduler = Schedulers.io())
    = observeEstablishments(scheduler)

//------------------------------------------------------------------------------
fun DatabaseConnector.observeNibpRecords(scheduler : Scheduler = Schedulers.io())
    = observeNibpRecords(scheduler)

//------------------------------------------------------------------------------
fun DatabaseConnector.observePatients(scheduler : Scheduler = Schedulers.io())
    = observePatients(scheduler)

//------------------------------------------------------------------------------
fun DatabaseConnector.observeVeterinarians(scheduler : Scheduler = Schedulers.io())
    = observeVeterinarians(scheduler)

//------------------------------------------------------------------------------
fun DatabaseConnector.updateRecordData(
    recordId   : UUID,
    type       : RecordDataType,
    entries    : List<RecordDataElement>,
    lastModificationTimestamp : Long = System.currentTimeMillis(),
    notifyChanges : Boolean = true
)
    = updateRecordData(recordId, type, entries, lastModificationTimestamp, notifyChanges)

//------------------------------------------------------------------------------
fun DatabaseConnector.updateRecordData(
    recordId   : UUID,
    type       : RecordDataType,
    entry      : RecordDataElement,
    lastModificationTimestamp : Long = System.currentTimeMillis()
)
    = updateRecordData(recordId, type, entry, lastModificationTimestamp)
