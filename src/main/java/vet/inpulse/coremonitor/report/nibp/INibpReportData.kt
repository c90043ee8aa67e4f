/*
 * Declares the mutable values a blood pressure report is built from: clinic and vet details,
 * patient and exam identifiers, result pressures as strings, and free-text notes.
 */
package vet.inpulse.coremonitor.report.nibp

import java.util.UUID

import vet.inpulse.coremonitor.model.NibpCalculatorOutput
import vet.inpulse.coremonitor.model.NibpResultElement

interface INibpReportData {
    var clinicLogoUrl: String?
    var resultSystolicPressure: String
    var resultMeanPressure: String
    var resultDiastolicPressure: String
    var vetSignatureUrl: String?
    var comments: String
    var recordId: UUID?
    var nibpMeasurement: NibpCalculatorOutput.Success?
    var nibpResults: List<NibpResultElement>
    var clinicName: String
    var clinicDetail: String
    var vetName: String
    var vetCRMV:String
    var patient:String
    var conclusions: String
    var examDate: String
    var refCode: String
    var owner: String
    var drugsInCourse: String
}
