/*
 * Routes each stream item, together with two captured values, to one of ten static methods. These
 * are spread over MonitorApi, SyncManager, ClientDataRepository, ClientOrgConfigurationRepository,
 * RepositoryHelperKt and ClientStreamingController. classId picks the method at construction and
 * determines how first and second are cast, so both must be supplied in the order that case uses.
 * Item types vary by case: a String for 0, a Map for 1 and 3, a List for 2, 4 and 9 or above, a
 * Boolean for 5 and 6, a Throwable for 7 and a StreamDataHeader for 8.
 */
package vet.inpulse.coremonitor.cloud;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.reflect.KClass;

import vet.inpulse.coremonitor.model.OrgConfiguration;
import vet.inpulse.coremonitor.model.RecordDataHeader;
import vet.inpulse.coremonitor.model.StreamDataType;
import vet.inpulse.coremonitor.model.SynchronizableType;
import vet.inpulse.coremonitor.repository.ClientDataRepository;
import vet.inpulse.coremonitor.repository.ClientOrgConfigurationRepository;
import vet.inpulse.coremonitor.repository.RepositoryHelperKt;
import vet.inpulse.coremonitor.repository.implementation.ClientStreamingController;
import vet.inpulse.coremonitor.signal_processing.nibp.NibpCalculator;
import vet.inpulse.coremonitor.streams.StreamDataHeader;
import vet.inpulse.coremonitor.streams.StreamDataStatus;

public final class RepositoryFunction implements Function {
    // Selects which callback this instance runs.
    public final int classId;
    /**
     * Usually the owning service. In case 0 it is a MonitorApi, and in case 5 it is a
     * StreamDataHeader while second is a StreamDataStatus, so no service is captured there.
     */
    public final Object first;
    public final Object second;

    public RepositoryFunction(Object obj, Object obj2, int i) {
        this.classId = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) {
        switch (this.classId) {
            case 0:
                return MonitorApi.parseEntities((MonitorApi) this.first, (KClass) this.second, (String) obj);
            case 1:
                return SyncManager.checkStreamDownloadStatus((SyncManager) this.first, (UUID) this.second, (Map) obj);
            case 2:
                return SyncManager.sendRecordData((SyncManager) this.first, (RecordDataHeader) this.second, (List) obj);
            case 3:
                return SyncManager.syncEntitiesSingle((SyncManager) this.first, (SynchronizableType) this.second, (Map) obj);
            case 4:
                return SyncManager.collectStreamDataFiles((SyncManager) this.first, (List) this.second, (List) obj);
            case 5:
                return ClientDataRepository.headerStatusIfComplete((StreamDataHeader) this.first, (StreamDataStatus) this.second, (Boolean) obj);
            case 6:
                return ClientDataRepository.tempStreamIfComplete((ClientDataRepository) this.first, (StreamDataHeader) this.second, (Boolean) obj);
            case 7:
                // The only case whose item is a Throwable rather than a value, with the
                // OrgConfiguration captured in second.
                return ClientOrgConfigurationRepository.handleConfigurationError((ClientOrgConfigurationRepository) this.first, (OrgConfiguration) this.second, (Throwable) obj);
            case 8:
                return RepositoryHelperKt.loadMeasurementWhenComplete((ClientDataRepository) this.first, (NibpCalculator) this.second, (StreamDataHeader) obj);
            // Ids 9 and above reach this branch.
            default:
                return ClientStreamingController.flatMapStreamsByType((ClientStreamingController) this.first, (StreamDataType) this.second, (List) obj);
        }
    }
}
