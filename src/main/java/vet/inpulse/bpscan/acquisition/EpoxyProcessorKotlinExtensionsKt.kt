/*
 * Builds an OscillometryModel_, applies the caller's configuration block to it, then adds it to
 * this controller.
 */
package vet.inpulse.bpscan.acquisition

import com.airbnb.epoxy.EpoxyController

fun EpoxyController.oscillometry(
        modelInitializer: OscillometryModelBuilder.() -> Unit
) = add(OscillometryModel_().apply { modelInitializer() })
