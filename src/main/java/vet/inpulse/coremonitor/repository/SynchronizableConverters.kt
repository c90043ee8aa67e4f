package vet.inpulse.coremonitor.repository

import java.util.UUID

import vet.inpulse.coremonitor.database.AnestheticRecordEntity
import vet.inpulse.coremonitor.database.AnestheticRecordView
import vet.inpulse.coremonitor.database.EstablishmentEntity
import vet.inpulse.coremonitor.database.NibpRecordEntity
import vet.inpulse.coremonitor.database.NibpRecordView
import vet.inpulse.coremonitor.database.PatientEntity
import vet.inpulse.coremonitor.database.RecordEntity
import vet.inpulse.coremonitor.database.VeterinarianEntity
import vet.inpulse.coremonitor.model.ASA
import vet.inpulse.coremonitor.model.AnestheticRecord
import vet.inpulse.coremonitor.model.Establishment
import vet.inpulse.coremonitor.model.Gender
import vet.inpulse.coremonitor.model.Hydration
import vet.inpulse.coremonitor.model.NibpRecord
import vet.inpulse.coremonitor.model.Pain
import vet.inpulse.coremonitor.model.Patient
import vet.inpulse.coremonitor.model.PatientState
import vet.inpulse.coremonitor.model.Record
import vet.inpulse.coremonitor.model.Ventilation
import vet.inpulse.coremonitor.model.Veterinarian

//------------------------------------------------------------------------------
// Model to Entity
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
fun AnestheticRecord.toDbEntity() = AnestheticRecordEntity(
    id ?: UUID.randomUUID(),
    anesthesiaEnd,
    anestheticInductionMedication,
    asaClassification,
    auxiliary1Id,
    auxiliary2Id,
    cardiacFrequency ?: 0,
    crt,
    hoursInFasting,
    hydrationLevel,
    painScale,
    postAnestheticComments,
    postAnestheticMedication,
    preEvalDrugs,
    preEvalExams,
    preanestheticMedication,
    procedureDescription,
    refCode,
    regionalBlock,
    respiratoryFrequency,
    state,
    surgeonId,
    temperature,
    ventilation
)

//------------------------------------------------------------------------------
fun Establishment.toDbEntity(orgId : UUID?) = EstablishmentEntity(
    id ?: UUID.randomUUID(),
    name,
    address,
    cnpj,
    legalName,
    phone,
    orgId,
    lastModified,
    deleted,
    logoUrl
)

//------------------------------------------------------------------------------
fun NibpRecord.toDbEntity() = NibpRecordEntity(
    id ?: UUID.randomUUID(),
    refCode,
    drugsInCourse,
    comments,
    conclusion,
    systolicPressureResult,
    meanPressureResult,
    diastolicPressureResult,
    presentedResult
)

//------------------------------------------------------------------------------
fun Patient.toDbEntity(orgId : UUID?) = PatientEntity(
    id ?: UUID.randomUUID(),
    name,
    ownerName,
    gender,
    speciesId,
    breedId,
    birthDate,
    weight,
    orgId,
    lastModified,
    deleted
)

//------------------------------------------------------------------------------
fun Record.toDbEntity(orgId : UUID?) = RecordEntity(
    id ?: UUID.randomUUID(),
    this.recordType(),
    patientId,
    establishmentId,
    responsibleId,
    orgId,
    recordStart,
    deleted,
    lastModified
)

//------------------------------------------------------------------------------
fun Veterinarian.toDbEntity(orgId : UUID?) = VeterinarianEntity(
    id ?: UUID.randomUUID(),
    name,
    crmv,
    email,
    phone,
    orgId,
    lastModified,
    deleted,
    signatureUrl
)

//------------------------------------------------------------------------------
// Entity to Model
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
fun AnestheticRecordView.toModel() = AnestheticRecord(
    recordStart                     = recordStart,
    anesthesiaEnd 					= anesthesiaEnd,
    anestheticInductionMedication 	= anestheticInductionMedication,
    asaClassification 				= asaClassification ?: ASA.UNKNOWN,
    auxiliary1Id                    = auxiliary1Id,
    auxiliary2Id                    = auxiliary2Id,
    cardiacFrequency 				= cardiacFrequency ?: 0,
    crt 	                        = crt,
    establishmentId 				= establishmentId,
    hoursInFasting 			        = hoursInFasting,
    hydrationLevel      		    = hydrationLevel ?: Hydration.UNKNOWN,
    painScale 	                    = painScale ?: Pain.UNKNOWN,
    patientId 				        = patientId,
    postAnestheticComments 		    = postAnestheticComments,
    postAnestheticMedication 		= postAnestheticMedication,
    preEvalDrugs 	                = preEvalDrugs,
    preEvalExams 	                = preEvalExams,
    preanestheticMedication 		= preanestheticMedication,
    procedureDescription 			= procedureDescription,
    refCode 						= refCode,
    regionalBlock 					= regionalBlock,
    respiratoryFrequency 			= respiratoryFrequency,
    responsibleId 				    = responsibleId,
    state 							= state ?: PatientState.UNKNOWN,
    surgeonId                       = surgeonId,
    temperature 					= temperature,
    ventilation     				= ventilation ?: Ventilation.UNKNOWN,
    id = id,
    deleted = deleted,
    lastModified = lastModified
)

//------------------------------------------------------------------------------
fun EstablishmentEntity.toModel() = Establishment(
    address 		= address,
    cnpj 			= cnpj,
    legalName 		= legalName,
    logoUrl 		= logoUrl,
    name 			= name,
    phone 			= phone,
    id              = id,
    deleted         = deleted,
    lastModified    = lastModified
)

//------------------------------------------------------------------------------
fun NibpRecordView.toModel() = NibpRecord(
    drugsInCourse 			= drugsInCourse,
    comments 				= comments,
    conclusion 				= conclusion,
    diastolicPressureResult = diastolicPressureResult,
    meanPressureResult 		= meanPressureResult,
    presentedResult 		= presentedResult,
    refCode 				= refCode,
    systolicPressureResult 	= systolicPressureResult,
    establishmentId 		= establishmentId,
    patientId 				= patientId,
    recordStart 			= recordStart,
    responsibleId 			= responsibleId,
    id = id,
    deleted = deleted,
    lastModified = lastModified
)

//------------------------------------------------------------------------------
fun PatientEntity.toModel() = Patient(
    birthDate 		= birthDate,
    gender 			= gender ?: Gender.UNKNOWN,
    breedId 	    = breedId,
    name 			= name,
    ownerName 		= ownerName,
    speciesId 	    = speciesId,
    weight 			= weight,
    id              = id,
    deleted         = deleted,
    lastModified    = lastModified
)

//------------------------------------------------------------------------------
fun VeterinarianEntity.toModel() = Veterinarian(
    crmv 			= crmv,
    email 			= email,
    name 			= name,
    phone 			= phone,
    signatureUrl 	= signatureUrl,
    id              = id,
    deleted         = deleted,
    lastModified    = lastModified
)
