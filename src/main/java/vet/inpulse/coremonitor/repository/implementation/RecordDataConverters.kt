/*
 * Converts record data between database entities and in-memory model elements, in both directions.
 * When reading, each entity's toModel builds its model and fills nullable unit or type columns
 * with fixed defaults, so the models never get null there. When writing, most toDbEntity functions
 * take the owning recordId as a parameter and stamp it on the new row. The two header types
 * instead carry their own recordId. Elements without an id get a fresh random UUID when they are
 * converted for storage.
 */
package vet.inpulse.coremonitor.repository.implementation

import java.util.UUID
import vet.inpulse.coremonitor.database.DrugInfusionEntity
import vet.inpulse.coremonitor.database.HrvEntity
import vet.inpulse.coremonitor.database.MonitorEventEntity
import vet.inpulse.coremonitor.database.NibpResultEntity
import vet.inpulse.coremonitor.database.PpgPulseEntity
import vet.inpulse.coremonitor.database.RecordDataHeaderEntity
import vet.inpulse.coremonitor.database.Spo2Entity
import vet.inpulse.coremonitor.database.StreamDataHeaderEntity
import vet.inpulse.coremonitor.database.StreamDataHeaderView
import vet.inpulse.coremonitor.database.TempEntity
import vet.inpulse.coremonitor.model.DrugDosageUnit
import vet.inpulse.coremonitor.model.DrugInfusionElement
import vet.inpulse.coremonitor.model.HrvElement
import vet.inpulse.coremonitor.model.InfusionTimeUnit
import vet.inpulse.coremonitor.model.LegacyDrugConcentrationUnit
import vet.inpulse.coremonitor.model.MonitorEventElement
import vet.inpulse.coremonitor.model.MonitorEventType
import vet.inpulse.coremonitor.model.NibpResultElement
import vet.inpulse.coremonitor.model.PpgPulseElement
import vet.inpulse.coremonitor.model.RecordDataHeader
import vet.inpulse.coremonitor.model.Spo2Element
import vet.inpulse.coremonitor.model.TempElement
import vet.inpulse.coremonitor.streams.StreamDataHeader

/**
 * Null unit columns become UNKNOWN, and a null time unit becomes HOURS. The column initialTime
 * becomes the model's timestamp. After a round trip, a row stored with a null timeUnit is written
 * back with HOURS, because toDbEntity copies the model's value.
 */
fun DrugInfusionEntity.toModel() = DrugInfusionElement(
    drugId = drugId,
    amount = amount,
    timestamp = initialTime,
    constituentUnit = constituentUnit ?: LegacyDrugConcentrationUnit.UNKNOWN,
    continuous = continuous,
    diluentUnit = diluentUnit ?: LegacyDrugConcentrationUnit.UNKNOWN,
    finalTime = finalTime,
    timeUnit = timeUnit ?: InfusionTimeUnit.HOURS,
    id = id,
    dosageUnit = dosageUnit ?: DrugDosageUnit.UNKNOWN,
)

fun HrvEntity.toModel() = HrvElement(timestamp)

/**
 * A null eventType reads as MonitorEventType.UNKNOWN, which toDbEntity then stores in place of
 * null.
 */
fun MonitorEventEntity.toModel() = MonitorEventElement(
    timestamp = timestamp,
    eventDescription = eventDescription,
    eventType = eventType ?: MonitorEventType.UNKNOWN,
    id = id,
)

/**
 * The deleted flag is copied as it is, so deleted results are converted like any other. Named
 * arguments keep the many index fields matched by name, not by position.
 */
fun NibpResultEntity.toModel() = NibpResultElement(
    timestamp = timestamp,
    diastolicValue = diastolicValue,
    meanValue = meanValue,
    systolicValue = systolicValue,
    leftTrimIndex = leftTrimIndex,
    calculatedDiastolicIndex = calculatedDiastolicIndex,
    calculatedMeanIndex = calculatedMeanIndex,
    calculatedSystolicIndex = calculatedSystolicIndex,
    diastolicIndex = diastolicIndex,
    meanIndex = meanIndex,
    systolicIndex = systolicIndex,
    rightTrimIndex = rightTrimIndex,
    deleted = deleted,
    pulsePerMinute = pulsePerMinute,
)

fun PpgPulseEntity.toModel() = PpgPulseElement(timestamp)

fun RecordDataHeaderEntity.toModel() = RecordDataHeader(recordId, recordDataType, lastModified)

/**
 * Arguments are positional, with the value first and then the timestamp. The column value_ feeds
 * the model's value.
 */
fun Spo2Entity.toModel() = Spo2Element(value_, timestamp)

/**
 * The columns value1 and value2 map by position to the model's temp1 and temp2, which toDbEntity
 * writes back in the same order.
 */
fun TempEntity.toModel() = TempElement(timestamp, value1, value2)

/**
 * Reads from the view type, while the matching toDbEntity writes StreamDataHeaderEntity, so a
 * round trip crosses two database types.
 */
fun StreamDataHeaderView.toModel() = StreamDataHeader(
    recordId = recordId,
    streamType = streamType,
    streamId = streamId,
    size = size,
    lastModified = lastModified,
    serverLastModified = serverLastModified
)

/**
 * A null id gets UUID.randomUUID() on every call. Converting the same id-less element twice
 * therefore yields two entities with different ids. The model's timestamp is stored as
 * initialTime.
 */
fun DrugInfusionElement.toDbEntity(recordId: UUID): DrugInfusionEntity {
    return DrugInfusionEntity(
        id = id ?: UUID.randomUUID(),
        amount = amount,
        constituentUnit = constituentUnit,
        continuous = continuous,
        diluentUnit = diluentUnit,
        drugId = drugId,
        finalTime = finalTime,
        initialTime = timestamp,
        timeUnit = timeUnit,
        recordId = recordId,
        dosageUnit = dosageUnit,
    )
}

/**
 * The row holds only recordId and timestamp, passed by position in that order.
 */
fun HrvElement.toDbEntity(recordId: UUID): HrvEntity {
    return HrvEntity(recordId, timestamp)
}

/**
 * As with drug infusions, a missing id is replaced by a new random UUID on each call.
 */
fun MonitorEventElement.toDbEntity(recordId: UUID): MonitorEventEntity {
    return MonitorEventEntity(
        id = id ?: UUID.randomUUID(),
        eventDescription = eventDescription,
        timestamp = timestamp,
        eventType = eventType,
        recordId = recordId,
    )
}

fun NibpResultElement.toDbEntity(recordId: UUID): NibpResultEntity {
    return NibpResultEntity(
        recordId = recordId,
        systolicValue = systolicValue,
        meanValue = meanValue,
        diastolicValue = diastolicValue,
        timestamp = timestamp,
        systolicIndex = systolicIndex,
        meanIndex = meanIndex,
        diastolicIndex = diastolicIndex,
        leftTrimIndex = leftTrimIndex,
        rightTrimIndex = rightTrimIndex,
        calculatedSystolicIndex = calculatedSystolicIndex,
        calculatedMeanIndex = calculatedMeanIndex,
        calculatedDiastolicIndex = calculatedDiastolicIndex,
        deleted = deleted,
        pulsePerMinute = pulsePerMinute,
    )
}

fun PpgPulseElement.toDbEntity(recordId: UUID): PpgPulseEntity {
    return PpgPulseEntity(recordId, timestamp)
}

/**
 * Needs no recordId parameter, because the header already holds its own.
 */
fun RecordDataHeader.toDbEntity(): RecordDataHeaderEntity {
    return RecordDataHeaderEntity(recordId, recordDataType, lastModified)
}

/**
 * Positional order here is recordId, timestamp, value. This differs from the value-first order
 * that Spo2Element takes in toModel.
 */
fun Spo2Element.toDbEntity(recordId: UUID): Spo2Entity {
    return Spo2Entity(
        recordId,
        timestamp,
        value,
    )
}

fun StreamDataHeader.toDbEntity(): StreamDataHeaderEntity {
    return StreamDataHeaderEntity(
        recordId,
        streamType,
        streamId,
        size,
        lastModified,
        serverLastModified
    )
}

fun TempElement.toDbEntity(recordId: UUID): TempEntity {
    return TempEntity(
        recordId,
        timestamp,
        temp1,
        temp2,
    )
}
