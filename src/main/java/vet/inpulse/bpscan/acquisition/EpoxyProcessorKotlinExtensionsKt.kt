package vet.inpulse.bpscan.acquisition

import com.airbnb.epoxy.j0_2

/**
 * Adds one oscillometry model to this controller, configured by the given builder block.
 */
fun j0_2.oscillometry(
        modelInitializer: OscillometryModelBuilder.() -> Unit
) = add(OscillometryModel_().apply { modelInitializer() })
