/*
 * Carries the data for a blood pressure report as a data class whose properties all override
 * INibpReportData. Most values are already strings; the measurement can be null.
 */
package vet.inpulse.coremonitor.report.nibp

import java.util.UUID
import vet.inpulse.coremonitor.model.NibpCalculatorOutput
import vet.inpulse.coremonitor.model.NibpResultElement

/**
 * Every property is a var, so callers can change a report after building it, and the generated
 * equals and hashCode compare every property, including nibpResults.
 */
data class NibpReportData(
    override var recordId: UUID?,
    override var refCode: String,
    override var examDate: String,
    override var clinicLogoUrl: String?,
    override var clinicName: String,
    override var clinicDetail: String,
    override var patient: String,
    override var owner: String,
    override var drugsInCourse: String,
    override var resultSystolicPressure: String,
    override var resultMeanPressure: String,
    override var resultDiastolicPressure: String,
    override var comments: String,
    override var conclusions: String,
    override var vetName: String,
    override var vetCRMV: String,
    override var vetSignatureUrl: String?,
    override var nibpMeasurement: NibpCalculatorOutput.Success?,
    override var nibpResults: List<NibpResultElement>
) : INibpReportData {
    companion object {
        /**
         * The plus-minus sign, written as a Unicode escape and reachable without an instance.
         */
        const val plusMinusSymbol = "\u00B1"
    }
}
