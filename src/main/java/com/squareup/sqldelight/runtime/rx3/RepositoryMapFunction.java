/*
 * Works like DatabaseMapFunction. One RxJava Function class covers twenty-four unrelated
 * one-argument conversions, and an integer kind fixed at construction picks which static method
 * apply() calls. Inputs range from Query results and Long values to database entities, stream
 * readers and geolocation data. apply() casts each input to its kind's expected type and returns
 * the target method's result unchanged.
 */
package com.squareup.sqldelight.runtime.rx3;

import com.squareup.sqldelight.Query;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import vet.inpulse.coremonitor.acquisition.AcquisitionUtilsKt;
import vet.inpulse.coremonitor.cloud.GeoLocationData;
import vet.inpulse.coremonitor.database.BreedEntity;
import vet.inpulse.coremonitor.database.EstablishmentEntity;
import vet.inpulse.coremonitor.database.NibpRecordView;
import vet.inpulse.coremonitor.database.PatientEntity;
import vet.inpulse.coremonitor.database.SpeciesEntity;
import vet.inpulse.coremonitor.database.StreamDataHeaderView;
import vet.inpulse.coremonitor.database.VeterinarianEntity;
import vet.inpulse.coremonitor.repository.ClientDataRepository;
import vet.inpulse.coremonitor.repository.ClientDataRepository$listAllDrugItems$Drugs;
import vet.inpulse.coremonitor.repository.ClientOrgConfigurationRepository;
import vet.inpulse.coremonitor.repository.NibpRecordWithFullRelationalEntities;
import vet.inpulse.coremonitor.repository.RepositoryHelperKt;
import vet.inpulse.coremonitor.repository.implementation.ClientDatabaseConnector;
import vet.inpulse.coremonitor.repository.implementation.ClientStaticDataDatabaseConnector;
import vet.inpulse.coremonitor.streams.Spo2StreamReader;
import vet.inpulse.coremonitor.streams.StreamDataHeader;
import vet.inpulse.coremonitor.streams.TempStreamReader;
import vet.inpulse.coremonitor.utils.IpGeolocation;

public final class RepositoryMapFunction implements Function {
    /**
     * Constant names and case numbers are matched only by hand. For example, QUERY_TO_ONE is 0
     * because case 0 calls mapToOneResult, so changing either number sends the constant to another
     * method.
     */
    public static final RepositoryMapFunction QUERY_TO_ONE = new RepositoryMapFunction(0);
    public static final RepositoryMapFunction QUERY_TO_NON_NULL = new RepositoryMapFunction(1);
    public static final RepositoryMapFunction IS_EVEN = new RepositoryMapFunction(2);
    public static final RepositoryMapFunction ONLY_ACTIVE_DRUGS = new RepositoryMapFunction(3);
    public static final RepositoryMapFunction READ_ALL_TEMP_SAMPLES = new RepositoryMapFunction(4);
    public static final RepositoryMapFunction WITHOUT_DELETED_NIBP_RESULTS = new RepositoryMapFunction(5);
    public static final RepositoryMapFunction ECG_TIMESTAMPS = new RepositoryMapFunction(6);
    public static final RepositoryMapFunction ECG_TIMESTAMP_ITERABLE = new RepositoryMapFunction(7);
    public static final RepositoryMapFunction TO_DRUG_ITEMS = new RepositoryMapFunction(8);
    public static final RepositoryMapFunction READ_SPO2_STREAM = new RepositoryMapFunction(9);
    public static final RepositoryMapFunction CONFIGURATION_FIELD = new RepositoryMapFunction(10);
    public static final RepositoryMapFunction AS_ITERABLE = new RepositoryMapFunction(11);
    public static final RepositoryMapFunction TO_FULL_NIBP_RECORD = new RepositoryMapFunction(12);
    public static final RepositoryMapFunction MAP_STREAM_DATA_STATUSES = new RepositoryMapFunction(13);
    public static final RepositoryMapFunction TO_STREAM_DATA_HEADER = new RepositoryMapFunction(14);
    public static final RepositoryMapFunction TO_ESTABLISHMENT = new RepositoryMapFunction(15);
    public static final RepositoryMapFunction TO_NIBP_RECORD = new RepositoryMapFunction(16);
    public static final RepositoryMapFunction TO_ESTABLISHMENT_LIST = new RepositoryMapFunction(17);
    public static final RepositoryMapFunction TO_PATIENT = new RepositoryMapFunction(18);
    public static final RepositoryMapFunction TO_STREAM_DATA_HEADER_SAVE_RESULT = new RepositoryMapFunction(19);
    public static final RepositoryMapFunction TO_VETERINARIAN = new RepositoryMapFunction(20);
    public static final RepositoryMapFunction BREED_FROM_ENTITY = new RepositoryMapFunction(21);
    public static final RepositoryMapFunction SPECIES_FROM_ENTITY = new RepositoryMapFunction(22);
    public static final RepositoryMapFunction COUNTRY_CODE_OF = new RepositoryMapFunction(23);
    /**
     * Values 0 to 22 match a case; 23 and every value outside that range reach the country-code
     * lookup.
     */
    public final int kind;

    /**
     * Public and unchecked, so any int is accepted, and an unknown kind is not rejected until
     * apply() runs and hits the default cast.
     */
    public RepositoryMapFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object t) {
        // A value of the wrong type raises ClassCastException from the cast in its case, before
        // the target method is called.
        switch (kind) {
            case 0:
                return RxQuery.mapToOneResult((Query) t);
            case 1:
                return RxQuery.mapToNonNullResult((Query) t);
            case 2:
                // Expects a boxed Long, so an Integer input fails the cast even though it is
                // numeric.
                return AcquisitionUtilsKt.isEven((Long)t);
            case 3:
                return ClientDataRepository.onlyActiveDrugs((List)t);
            case 4:
                return ClientDataRepository.readAllTempSamples((TempStreamReader)t);
            case 5:
                return ClientDataRepository.withoutDeletedNibpResults((List)t);
            case 6:
                return ClientDataRepository.ecgTimestamps((List)t);
            case 7:
                // Takes a primitive long[], while kind 6 takes a List; the two are separate steps.
                return ClientDataRepository.ecgTimestampIterable((long[])t);
            case 8:
                return ClientDataRepository.toDrugItems((ClientDataRepository$listAllDrugItems$Drugs)t);
            case 9:
                return ClientDataRepository.readAllSpo2Samples((Spo2StreamReader)t);
            case 10:
                // Parses a String input, like kinds 13 and 14 in DatabaseMapFunction.
                return ClientOrgConfigurationRepository.parseConfigurationField((String)t);
            case 11:
                return RepositoryHelperKt.asIterable((List) t);
            case 12:
                // The input must be the combined record type with its related entities, not a raw
                // NibpRecordView, which kind 16 handles.
                return RepositoryHelperKt.toFullNibpRecord((NibpRecordWithFullRelationalEntities) t);
            case 13:
                return ClientDatabaseConnector.mapStreamDataStatuses((List) t);
            case 14:
                return ClientDatabaseConnector.toStreamDataHeader((StreamDataHeaderView)t);
            case 15:
                return ClientDatabaseConnector.toEstablishment((EstablishmentEntity)t);
            case 16:
                return ClientDatabaseConnector.toNibpRecord((NibpRecordView) t);
            case 17:
                // Takes a whole Query, unlike kinds 15 and 20, which convert one entity at a time.
                return ClientDatabaseConnector.toEstablishmentList((Query)t);
            case 18:
                return ClientDatabaseConnector.toPatient((PatientEntity)t);
            case 19:
                // Takes a StreamDataHeader, whereas kind 14 takes the view type
                // StreamDataHeaderView.
                return ClientDatabaseConnector.toStreamDataHeaderSaveResult((StreamDataHeader) t);
            case 20:
                return ClientDatabaseConnector.toVeterinarian((VeterinarianEntity) t);
            case 21:
                return ClientStaticDataDatabaseConnector.breedFromEntity((BreedEntity) t);
            case 22:
                return ClientStaticDataDatabaseConnector.speciesFromEntity((SpeciesEntity) t);
            // Kind 23 and any unknown kind end here, so an unknown kind fails with a
            // GeoLocationData cast error instead of a clear message.
            default:
                return IpGeolocation.countryCodeOf((GeoLocationData)t);
        }
    }
}
