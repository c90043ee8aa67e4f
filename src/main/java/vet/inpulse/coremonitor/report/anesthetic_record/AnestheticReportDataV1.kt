/*
 * Holds the text fields and the recorded time series of one anesthetic record as a single mutable
 * value that implements IAnestheticReportData. Every property has a default, so an instance can be
 * created empty and then filled in field by field. The class body replaces the compiler-generated
 * toString, equals and hashCode with hand-written versions. All three cover the same 44
 * constructor properties in the same order. equals and hashCode must stay in step, so that equal
 * instances always produce the same hash.
 */
package vet.inpulse.coremonitor.report.anesthetic_record

/**
 * Each constructor property is a var that overrides a member of IAnestheticReportData. The strings
 * default to empty, the collections to empty, and firstDataTime and lastDataTime to 0L rather than
 * null. Because copy and componentN are still generated from these parameters, any property added
 * here must also be added by hand to toString, equals and hashCode below.
 */
data class AnestheticReportDataV1(
    override var softwareVersion: String = "",

    override var titleIdentification: String = "",
    override var titlePreanestheticEvaluation: String = "",
    override var titleProtocol: String = "",
    override var titlePostoperative: String = "",

    override var establishmentName: String = "",
    override var establishmentAddress: String = "",

    override var responsibleName: String = "",
    override var responsibleCRMV: String = "",

    override var patient: String = "",
    override var animalOwnerName: String = "",
    override var examRefCode: String = "",
    override var examDate: String = "",
    override var surgeon: String = "",
    override var auxiliars: String = "",
    override var procedure: String = "",

    override var preanestheticAsa: String = "",
    override var preanestheticState: String = "",
    override var preanestheticPain: String = "",
    override var preanestheticTemperature: String = "",
    override var preanestheticFc: String = "",
    override var preanestheticFr: String = "",
    override var preanestheticFasting: String = "",
    override var preanestheticHydration: String = "",
    override var preanestheticTpc: String = "",
    override var preanestheticDrugs: String = "",
    override var preanestheticExams: String = "",

    override var anesthesiaStart: String = "",
    override var anesthesiaEnd: String = "",
    override var ventilation: String = "",

    override var preoperativeMpa: String = "",
    override var preoperativeInduction: String = "",
    override var preoperativeRegionalBlock: String = "",

    override var postoperativesComment: String = "",

    override var nibpResultsList: List<NibpResultV1> = emptyList(),
    override var drugInfusionsList: Map<String, List<DrugInfusionV1>> = emptyMap(),

    override var monitorEventList: List<MonitorEventV1> = emptyList(),

    override var hrvList: List<List<TimedFloat>> = emptyList(),
    override var spo2List: List<TimedFloat> = emptyList(),

    override var temp1List: List<TimedFloat> = emptyList(),
    override var temp2List: List<TimedFloat> = emptyList(),

    override var firstDataTime: Long? = 0L,
    override var lastDataTime: Long? = 0L,

    override var logoUrl: String? = null,
) : IAnestheticReportData {
    // Builds the string by concatenating every property in constructor order. Collections print
    // through their own toString, so long sample lists such as spo2List or the nested hrvList make
    // the result very long.
    override fun toString(): String {
        // Strings print unquoted, so an empty field shows as nothing after its equals sign, for
        // example "surgeon=, ".
        return "AnestheticReportDataV1(softwareVersion=$softwareVersion, " +
                "titleIdentification=$titleIdentification, " +
                "titlePreanestheticEvaluation=$titlePreanestheticEvaluation, " +
                "titleProtocol=$titleProtocol, " +
                "titlePostoperative=$titlePostoperative, " +
                "establishmentName=$establishmentName, " +
                "establishmentAddress=$establishmentAddress, " +
                "responsibleName=$responsibleName, " +
                "responsibleCRMV=$responsibleCRMV, " +
                "patient=$patient, " +
                "animalOwnerName=$animalOwnerName, " +
                "examRefCode=$examRefCode, " +
                "examDate=$examDate, " +
                "surgeon=$surgeon, " +
                "auxiliars=$auxiliars, " +
                "procedure=$procedure, " +
                "preanestheticAsa=$preanestheticAsa, " +
                "preanestheticState=$preanestheticState, " +
                "preanestheticPain=$preanestheticPain, " +
                "preanestheticTemperature=$preanestheticTemperature, " +
                "preanestheticFc=$preanestheticFc, " +
                "preanestheticFr=$preanestheticFr, " +
                "preanestheticFasting=$preanestheticFasting, " +
                "preanestheticHydration=$preanestheticHydration, " +
                "preanestheticTpc=$preanestheticTpc, " +
                "preanestheticDrugs=$preanestheticDrugs, " +
                "preanestheticExams=$preanestheticExams, " +
                "anesthesiaStart=$anesthesiaStart, " +
                "anesthesiaEnd=$anesthesiaEnd, " +
                "ventilation=$ventilation, " +
                "preoperativeMpa=$preoperativeMpa, " +
                "preoperativeInduction=$preoperativeInduction, " +
                "preoperativeRegionalBlock=$preoperativeRegionalBlock, " +
                "postoperativesComment=$postoperativesComment, " +
                "nibpResultsList=$nibpResultsList, " +
                "drugInfusionsList=$drugInfusionsList, " +
                "monitorEventList=$monitorEventList, " +
                "hrvList=$hrvList, " +
                "spo2List=$spo2List, " +
                "temp1List=$temp1List, " +
                "temp2List=$temp2List, " +
                "firstDataTime=$firstDataTime, " +
                "lastDataTime=$lastDataTime, " +
                "logoUrl=$logoUrl)"
    }

    // Compares every constructor property and returns false at the first mismatch. Because all
    // properties are var, two instances that are equal now can stop being equal after a later
    // assignment.
    override fun equals(other: Any?): Boolean {
        // Same reference: returns true at once without comparing any field.
        if (this === other) return true
        // A data class is final, so this check rejects null and every other type, and it
        // smart-casts other for the field reads below.
        if (other !is AnestheticReportDataV1) return false

        if (softwareVersion != other.softwareVersion) return false
        if (titleIdentification != other.titleIdentification) return false
        if (titlePreanestheticEvaluation != other.titlePreanestheticEvaluation) return false
        if (titleProtocol != other.titleProtocol) return false
        if (titlePostoperative != other.titlePostoperative) return false
        if (establishmentName != other.establishmentName) return false
        if (establishmentAddress != other.establishmentAddress) return false
        if (responsibleName != other.responsibleName) return false
        if (responsibleCRMV != other.responsibleCRMV) return false
        if (patient != other.patient) return false
        if (animalOwnerName != other.animalOwnerName) return false
        if (examRefCode != other.examRefCode) return false
        if (examDate != other.examDate) return false
        if (surgeon != other.surgeon) return false
        if (auxiliars != other.auxiliars) return false
        if (procedure != other.procedure) return false
        if (preanestheticAsa != other.preanestheticAsa) return false
        if (preanestheticState != other.preanestheticState) return false
        if (preanestheticPain != other.preanestheticPain) return false
        if (preanestheticTemperature != other.preanestheticTemperature) return false
        if (preanestheticFc != other.preanestheticFc) return false
        if (preanestheticFr != other.preanestheticFr) return false
        if (preanestheticFasting != other.preanestheticFasting) return false
        if (preanestheticHydration != other.preanestheticHydration) return false
        if (preanestheticTpc != other.preanestheticTpc) return false
        if (preanestheticDrugs != other.preanestheticDrugs) return false
        if (preanestheticExams != other.preanestheticExams) return false
        if (anesthesiaStart != other.anesthesiaStart) return false
        if (anesthesiaEnd != other.anesthesiaEnd) return false
        if (ventilation != other.ventilation) return false
        if (preoperativeMpa != other.preoperativeMpa) return false
        if (preoperativeInduction != other.preoperativeInduction) return false
        if (preoperativeRegionalBlock != other.preoperativeRegionalBlock) return false
        if (postoperativesComment != other.postoperativesComment) return false
        // Lists compare by size and then element by element in order, using the element type's own
        // equals. The same samples in a different order therefore make two reports unequal.
        if (nibpResultsList != other.nibpResultsList) return false
        // Map equality ignores insertion order: the maps must have the same key set, and each key
        // must map to an equal list of infusions.
        if (drugInfusionsList != other.drugInfusionsList) return false
        if (monitorEventList != other.monitorEventList) return false
        // hrvList is a list of lists, so the comparison goes two levels deep: the outer order,
        // each inner order, and then each TimedFloat.
        if (hrvList != other.hrvList) return false
        if (spo2List != other.spo2List) return false
        if (temp1List != other.temp1List) return false
        if (temp2List != other.temp2List) return false
        // Nullable Long comparison: null equals only null, so a report holding null here is not
        // equal to one holding the default 0L.
        if (firstDataTime != other.firstDataTime) return false
        if (lastDataTime != other.lastDataTime) return false
        if (logoUrl != other.logoUrl) return false

        // All 44 properties matched.
        return true
    }

    // Folds the property hashes in the same order as equals, multiplying the running result by 31
    // before each term. Int overflow wraps silently. Mutating any property after the instance has
    // been stored in a hash-based set or map changes this value, and the entry can no longer be
    // found.
    override fun hashCode(): Int {
        // The empty string hashes to 0, so with all defaults the result is still 0 after every
        // string term. The first nonzero term is the empty nibpResultsList, which hashes to 1: 31
        // * 0 + 1 = 1.
        var result = softwareVersion.hashCode()
        // Multiplying by 31 makes the position of each term matter. Swapping the hashes of two
        // fields gives a different result.
        result = 31 * result + titleIdentification.hashCode()
        result = 31 * result + titlePreanestheticEvaluation.hashCode()
        result = 31 * result + titleProtocol.hashCode()
        result = 31 * result + titlePostoperative.hashCode()
        result = 31 * result + establishmentName.hashCode()
        result = 31 * result + establishmentAddress.hashCode()
        result = 31 * result + responsibleName.hashCode()
        result = 31 * result + responsibleCRMV.hashCode()
        result = 31 * result + patient.hashCode()
        result = 31 * result + animalOwnerName.hashCode()
        result = 31 * result + examRefCode.hashCode()
        result = 31 * result + examDate.hashCode()
        result = 31 * result + surgeon.hashCode()
        result = 31 * result + auxiliars.hashCode()
        result = 31 * result + procedure.hashCode()
        result = 31 * result + preanestheticAsa.hashCode()
        result = 31 * result + preanestheticState.hashCode()
        result = 31 * result + preanestheticPain.hashCode()
        result = 31 * result + preanestheticTemperature.hashCode()
        result = 31 * result + preanestheticFc.hashCode()
        result = 31 * result + preanestheticFr.hashCode()
        result = 31 * result + preanestheticFasting.hashCode()
        result = 31 * result + preanestheticHydration.hashCode()
        result = 31 * result + preanestheticTpc.hashCode()
        result = 31 * result + preanestheticDrugs.hashCode()
        result = 31 * result + preanestheticExams.hashCode()
        result = 31 * result + anesthesiaStart.hashCode()
        result = 31 * result + anesthesiaEnd.hashCode()
        result = 31 * result + ventilation.hashCode()
        result = 31 * result + preoperativeMpa.hashCode()
        result = 31 * result + preoperativeInduction.hashCode()
        result = 31 * result + preoperativeRegionalBlock.hashCode()
        result = 31 * result + postoperativesComment.hashCode()
        // List hashes depend on element order and on each element's hashCode. This matches the
        // ordered comparison in equals.
        result = 31 * result + nibpResultsList.hashCode()
        // A map hash is the sum of its entry hashes, so it does not depend on key order, just as
        // map equality does not.
        result = 31 * result + drugInfusionsList.hashCode()
        result = 31 * result + monitorEventList.hashCode()
        result = 31 * result + hrvList.hashCode()
        result = 31 * result + spo2List.hashCode()
        result = 31 * result + temp1List.hashCode()
        result = 31 * result + temp2List.hashCode()
        // A null time contributes 0. The default 0L also hashes to 0, because Long.hashCode XORs
        // the high and low halves. Null and 0L therefore collide here, although equals still tells
        // them apart.
        result = 31 * result + (firstDataTime?.hashCode() ?: 0)
        result = 31 * result + (lastDataTime?.hashCode() ?: 0)
        // A null logoUrl contributes 0. This is the same value a null or 0L time contributes.
        result = 31 * result + (logoUrl?.hashCode() ?: 0)
        // Equal instances always get the same value here, because each term uses a property that
        // equals also compares.
        return result
    }
}
