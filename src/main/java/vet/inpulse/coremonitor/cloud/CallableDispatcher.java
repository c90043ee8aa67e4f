/*
 * Defers one of five static calls until call is invoked, picking the call from the classId set at
 * construction. It casts first and second to that call's parameter types. The chosen work runs
 * each time call runs, not at construction. call declares IOException so the chosen method can
 * throw it straight out to the caller.
 */
package vet.inpulse.coremonitor.cloud;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.MediaType;

import okio.Source;

import vet.inpulse.coremonitor.model.OrgConfiguration;
import vet.inpulse.coremonitor.repository.ClientOrgConfigurationRepository;

public final class CallableDispatcher implements Callable {
    // Selects which callback this instance runs.
    public final int classId;
    public final Object first;
    public final Object second;

    public CallableDispatcher(Object obj, Object obj2, int i) {
        this.classId = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException {
        switch (this.classId) {
            case 0:
                // Id 0 takes the String first and the downloader second, the reverse of ids 1, 3
                // and 4, where the owning object comes first.
                return ClientFileDownloader.fetchRemoteHeaders((String) this.first, (ClientFileDownloader) this.second);
            case 1:
                return CloudController.saveSession((CloudController) this.first, (CloudController.SessionWithOrg) this.second);
            case 2:
                return MonitorApi.createLogoPart((Source) this.first, (MediaType) this.second);
            case 3:
                return SyncManager.fetchStreamFile((SyncManager) this.first, (StreamFileInfo) this.second);
            // Id 4 and any unlisted id reach this branch.
            default:
                return ClientOrgConfigurationRepository.saveConfiguration((ClientOrgConfigurationRepository) this.first, (OrgConfiguration) this.second);
        }
    }
}
