/*
 * Adds DSL extensions on EpoxyController, one per item layout. Each one creates the matching
 * generated binding model, runs the caller's builder lambda on it to set its fields, and then adds
 * it to the controller.
 */
package vet.inpulse.bpscan

import com.airbnb.epoxy.EpoxyController

/**
 * Being inline, the builder lambda is not allocated as an object on each call.
 */
inline fun EpoxyController.establishmentItem(modelInitializer: EstablishmentItemBindingModelBuilder.() -> Unit) {
    add(
        EstablishmentItemBindingModel_()
            .apply(modelInitializer)
    )
}

inline fun EpoxyController.nibpRecordItem(modelInitializer: NibpRecordItemBindingModelBuilder.() -> Unit) {
    add(
        NibpRecordItemBindingModel_()
            .apply(modelInitializer)
    )
}

inline fun EpoxyController.patientItem(modelInitializer: PatientItemBindingModelBuilder.() -> Unit) {
    add(
        PatientItemBindingModel_()
            .apply(modelInitializer)
    )
}

inline fun EpoxyController.vetItem(modelInitializer: VetItemBindingModelBuilder.() -> Unit) {
    add(
        VetItemBindingModel_()
            .apply(modelInitializer)
    )
}
