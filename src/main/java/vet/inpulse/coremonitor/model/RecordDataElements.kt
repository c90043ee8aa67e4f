/*
 * Maps each RecordDataType to the KClass of its element type.
 */
package vet.inpulse.coremonitor.model

import kotlin.reflect.KClass

/**
 * Given a record data type, get the corresponding Element class
 */
fun RecordDataType.getClassType() : KClass<out RecordDataElement> {
    // There is no else branch, so a new enum constant won't compile until it is mapped here.
    return when (this) {
        RecordDataType.HRV -> HrvElement::class
        RecordDataType.PPG_PULSE -> PpgPulseElement::class
        RecordDataType.SPO2 -> Spo2Element::class
        RecordDataType.NIBP_RESULT -> NibpResultElement::class
        RecordDataType.TEMP_ELEMENT -> TempElement::class
        RecordDataType.MONITOR_EVENT -> MonitorEventElement::class
        RecordDataType.DRUG_INFUSION -> DrugInfusionElement::class
        // UNKNOWN gets the sealed base class, which is abstract.
        RecordDataType.UNKNOWN -> RecordDataElement::class
    }
}
