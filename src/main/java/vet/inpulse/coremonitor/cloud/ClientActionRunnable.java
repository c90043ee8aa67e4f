/*
 * Runs one of three static calls on ClientFileDownloader or ClientDatabaseConnector as an RxJava
 * Action. It uses the three arguments captured at construction, with the target chosen by classId.
 * run returns nothing, so the outcome is visible only through the called method's effects or a
 * thrown exception. IOException is declared so the chosen method can throw it out of run.
 */
package vet.inpulse.coremonitor.cloud;

import io.reactivex.rxjava3.functions.Action;

import java.io.IOException;
import java.util.UUID;

import okio.Sink;

import vet.inpulse.coremonitor.model.StreamDataType;
import vet.inpulse.coremonitor.model.SynchronizableType;
import vet.inpulse.coremonitor.repository.implementation.ClientDatabaseConnector;

public final class ClientActionRunnable implements Action {
    // Selects which callback this instance runs.
    public final int classId;
    /**
     * Cast per classId. Id 1 puts the SynchronizableType first and the connector second, while ids
     * 0 and 2 put the owning object first.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public ClientActionRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.classId = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // io.reactivex.rxjava3.functions.Action
    public final void run() throws IOException {
        switch (this.classId) {
            case 0:
                ClientFileDownloader.downloadFileToSink((ClientFileDownloader) this.first, (String) this.second, (Sink) this.third);
                break;
            case 1:
                ClientDatabaseConnector.updateDeleteStatusOf((SynchronizableType) this.first, (ClientDatabaseConnector) this.second, (UUID) this.third);
                break;
            default:
                ClientDatabaseConnector.deleteStreamDataHeadersOfType((ClientDatabaseConnector) this.first, (UUID) this.second, (StreamDataType) this.third);
                break;
        }
    }
}
