/*
 * Packs twenty-one one-argument mapping steps into a single RxJava Function class, chosen by an
 * integer kind fixed at construction. Each shared constant fixes one kind. apply() casts its input
 * to the type that kind's target method expects and returns that method's result unchanged. The
 * steps cover query results, Throwable handlers, stream-sample conversion, configuration parsing
 * and record conversion, and every type check happens only at run time inside apply().
 */
package com.squareup.sqldelight.runtime.rx3;

import com.squareup.sqldelight.Query;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import vet.inpulse.bpscan.account.AndroidAuthSessionProvider;
import vet.inpulse.coremonitor.android.AndroidGeolocation;
import vet.inpulse.coremonitor.database.AnestheticRecordView;
import vet.inpulse.coremonitor.database.OrganizationUser;
import vet.inpulse.coremonitor.model.Patient;
import vet.inpulse.coremonitor.repository.ClientDataRepository;
import vet.inpulse.coremonitor.repository.ClientOrgConfigurationRepository;
import vet.inpulse.coremonitor.repository.implementation.ClientDatabaseConnector;
import vet.inpulse.coremonitor.repository.implementation.ClientDatabaseConnector$synchronizeStreamDataHeaders$StreamDataHeaderSaveResult;
import vet.inpulse.coremonitor.repository.implementation.ClientStreamingController;
import vet.inpulse.coremonitor.streams.EcgPulseStreamReader;
import vet.inpulse.coremonitor.streams.PpgPulseStreamReader;
import vet.inpulse.coremonitor.utils.UtilityFrequencyIdentifier;

public final class DatabaseMapFunction implements Function {
    /**
     * Each constant's number must match its case in apply(). Renumbering either side silently
     * changes which method the constant runs.
     */
    public static final DatabaseMapFunction QUERY_TO_LIST = new DatabaseMapFunction(0);
    public static final DatabaseMapFunction QUERY_TO_OPTIONAL = new DatabaseMapFunction(1);
    public static final DatabaseMapFunction ORGANIZATION_ID = new DatabaseMapFunction(2);
    public static final DatabaseMapFunction EMPTY_MAYBE_ON_ERROR = new DatabaseMapFunction(3);
    public static final DatabaseMapFunction AS_SPO2_ITERABLE = new DatabaseMapFunction(4);
    public static final DatabaseMapFunction PPG_TIMESTAMP_ITERABLE = new DatabaseMapFunction(5);
    public static final DatabaseMapFunction AS_TEMP_ITERABLE = new DatabaseMapFunction(6);
    public static final DatabaseMapFunction TEMP_SAMPLES = new DatabaseMapFunction(7);
    public static final DatabaseMapFunction READ_ALL_PPG_PULSE_TIMES = new DatabaseMapFunction(8);
    public static final DatabaseMapFunction PPG_TIMESTAMPS = new DatabaseMapFunction(9);
    public static final DatabaseMapFunction SPO2_SAMPLES = new DatabaseMapFunction(10);
    public static final DatabaseMapFunction WRAP_PATIENT = new DatabaseMapFunction(11);
    public static final DatabaseMapFunction READ_ALL_ECG_PULSE_TIMES = new DatabaseMapFunction(12);
    public static final DatabaseMapFunction CONFIGURATION_VALUE = new DatabaseMapFunction(13);
    public static final DatabaseMapFunction CONFIGURATION_ENTRY = new DatabaseMapFunction(14);
    public static final DatabaseMapFunction STREAM_HEADER_FAILURE = new DatabaseMapFunction(15);
    public static final DatabaseMapFunction ANESTHETIC_RECORD = new DatabaseMapFunction(16);
    public static final DatabaseMapFunction SAVE_RESULT_ERROR = new DatabaseMapFunction(17);
    public static final DatabaseMapFunction VETERINARIAN_LIST = new DatabaseMapFunction(18);
    public static final DatabaseMapFunction FLATTEN_STREAMS = new DatabaseMapFunction(19);
    public static final DatabaseMapFunction FREQUENCY_FOR_ISO_CODE = new DatabaseMapFunction(20);
    /**
     * Values 0 to 19 select a case; 20 and every other value, negatives included, fall to the
     * frequency lookup.
     */
    public final int kind;

    /**
     * Public and unchecked, so kinds beyond the named constants can be built.
     */
    public DatabaseMapFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object t) {
        // Each case casts its input, so an upstream value of another type throws
        // ClassCastException before the target method runs.
        switch (kind) {
            case 0:
                // Kinds 0 and 18 both accept a Query but call different mappers.
                return RxQuery.mapToListResult((Query) t);
            case 1:
                return RxQuery.mapToOptionalResult((Query) t);
            case 2:
                return AndroidAuthSessionProvider.organizationIdOf((OrganizationUser)t);
            case 3:
                // Takes a Throwable as input, as does kind 15, so the value here is an error
                // rather than a query result.
                return AndroidGeolocation.emptyMaybeOnError((Throwable) t);
            case 4:
                return ClientDataRepository.asSpo2Iterable((List)t);
            case 5:
                // Expects a primitive long[]; a boxed Long[] or a List fails the cast.
                return ClientDataRepository.ppgTimestampIterable((long[])t);
            case 6:
                return ClientDataRepository.asTempIterable((List)t);
            case 7:
                return ClientDataRepository.toTempSamples((List)t);
            case 8:
                return ClientDataRepository.readAllPpgPulseTimes((PpgPulseStreamReader)t);
            case 9:
                return ClientDataRepository.ppgTimestamps((List)t);
            case 10:
                return ClientDataRepository.toSpo2Samples((List) t);
            case 11:
                return ClientDataRepository.wrapPatient((Patient)t);
            case 12:
                return ClientDataRepository.readAllEcgPulseTimes((EcgPulseStreamReader)t);
            case 13:
                return ClientOrgConfigurationRepository.parseConfigurationValue((String)t);
            case 14:
                return ClientOrgConfigurationRepository.parseConfigurationEntry((String)t);
            case 15:
                return ClientDatabaseConnector.toStreamDataHeaderFailure((Throwable)t);
            case 16:
                return ClientDatabaseConnector.toAnestheticRecord((AnestheticRecordView)t);
            case 17:
                return ClientDatabaseConnector.getSaveResultError((ClientDatabaseConnector$synchronizeStreamDataHeaders$StreamDataHeaderSaveResult)t);
            case 18:
                return ClientDatabaseConnector.toVeterinarianList((Query)t);
            case 19:
                return ClientStreamingController.flattenStreams((List)t);
            // Reached by kind 20 and by any unlisted kind, so a bad kind shows up as a String cast
            // failure here rather than as an explicit error.
            default:
                return UtilityFrequencyIdentifier.frequencyForIsoCode((String)t);
        }
    }
}
