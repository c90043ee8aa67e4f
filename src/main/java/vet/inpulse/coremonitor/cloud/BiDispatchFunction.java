/*
 * Combines two captured values with each incoming stream item into a call on one of seven static
 * methods. These belong to CloudController, MonitorApi, RemotePpgParametersSynchronizer,
 * SyncManager, CacheRepository and ClientOrgConfigurationRepository. The classId chosen at
 * construction selects the method. On every apply, first and second are cast to that method's
 * parameter types, so the creator must pass them in the order the chosen case expects. Nothing is
 * checked at construction, so a mismatch shows up only as a ClassCastException when an item
 * arrives.
 */
package vet.inpulse.coremonitor.cloud;

import io.reactivex.rxjava3.functions.Function;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import kotlin.reflect.KClass;

import vet.inpulse.coremonitor.database.OrganizationUser;
import vet.inpulse.coremonitor.model.OrgConfiguration;
import vet.inpulse.coremonitor.model.SynchronizableType;
import vet.inpulse.coremonitor.repository.CacheRepository;
import vet.inpulse.coremonitor.repository.ClientOrgConfigurationRepository;
import vet.inpulse.coremonitor.streams.StreamDataHeader;

public final class BiDispatchFunction implements Function {
    // Selects which callback this instance runs.
    public final int classId;
    /**
     * Type depends on classId: ids 0, 1, 2, 3 and 5 put the owning service here. Ids 4 and 6 put a
     * data value here (a StreamDataHeader or an OrgConfiguration) and the service in second.
     */
    public final Object first;
    public final Object second;

    public BiDispatchFunction(Object obj, Object obj2, int i) {
        this.classId = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) {
        switch (this.classId) {
            case 0:
                return CloudController.saveSessionSingle((CloudController) this.first, (CloudController.SessionWithOrg) this.second, (OrganizationUser) obj);
            case 1:
                return MonitorApi.parseRecordData((MonitorApi) this.first, (KClass) this.second, (String) obj);
            case 2:
                return RemotePpgParametersSynchronizer.processParametersFile((RemotePpgParametersSynchronizer) this.first, (String) this.second, (File) obj);
            case 3:
                return SyncManager.synchronizeEntities((SyncManager) this.first, (Map) this.second, (SynchronizableType) obj);
            case 4:
                return SyncManager.downloadStreamDataFiles((StreamDataHeader) this.first, (SyncManager) this.second, (List) obj);
            case 5:
                return CacheRepository.cacheStream((CacheRepository) this.first, (String) this.second, (InputStream) obj);
            default:
                // Id 6 and any higher id reach this branch, with the item cast to Map.
                return ClientOrgConfigurationRepository.applyConfigurationMap((OrgConfiguration) this.first, (ClientOrgConfigurationRepository) this.second, (Map) obj);
        }
    }
}
