/*
 * Declares the mutable values an anesthetic record report is built from: text fields for
 * identification, pre-anesthetic evaluation, protocol and postoperative notes, plus timed series
 * of readings, events and infusions.
 */
package vet.inpulse.coremonitor.report.anesthetic_record

interface IAnestheticReportData {
    var logoUrl: String?
    var patient: String
    var examDate: String
    var examRefCode: String
    var animalOwnerName: String
    var procedure: String
    var establishmentName: String
    var establishmentAddress: String
    var responsibleName: String
    var responsibleCRMV: String
    var auxiliars: String
    var titleIdentification: String
    var titlePreanestheticEvaluation: String
    var titleProtocol: String
    var titlePostoperative: String
    var preanestheticExams: String
    var preanestheticDrugs: String
    var preanestheticFr: String
    var preanestheticFc: String
    var preanestheticTpc: String
    var preanestheticPain: String
    var preanestheticTemperature: String
    var preanestheticHydration: String
    var preanestheticState: String
    var preanestheticFasting: String
    var preanestheticAsa: String
    var preoperativeMpa: String
    var preoperativeInduction: String
    var preoperativeRegionalBlock: String
    var anesthesiaStart: String
    var anesthesiaEnd: String
    var postoperativesComment: String
    var softwareVersion: String
    var ventilation: String
    var surgeon: String
    /**
     * Each entry pairs a Long time with a Float value.
     */
    var spo2List: List<TimedFloat>
    var temp1List: List<TimedFloat>
    var temp2List: List<TimedFloat>
    var nibpResultsList: List<NibpResultV1>
    var monitorEventList: List<MonitorEventV1>
    /**
     * Holds several TimedFloat series rather than one, and each inner list is its own sequence.
     */
    var hrvList: List<List<TimedFloat>>
    /**
     * Groups DrugInfusionV1 entries under String keys, so each key has its own list.
     */
    var drugInfusionsList: Map<String, List<DrugInfusionV1>>
    /**
     * Unlike the other fields, this and lastDataTime are nullable, so the time bounds can stay
     * unset.
     */
    var firstDataTime: Long?
    var lastDataTime: Long?
}
