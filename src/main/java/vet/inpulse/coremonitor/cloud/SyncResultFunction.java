/*
 * Supplies four stateless mapping functions as shared static instances. Each sends the stream item
 * to one static method on CloudController or SyncManager. classId selects the method and the
 * item's cast: OrganizationUser for 0, File for 1, DatabaseSaveResult for 2, and StreamDataHeader
 * for 3 and any higher id.
 */
package vet.inpulse.coremonitor.cloud;

import io.reactivex.rxjava3.functions.Function;

import java.io.File;

import vet.inpulse.coremonitor.database.OrganizationUser;
import vet.inpulse.coremonitor.streams.StreamDataHeader;

public final class SyncResultFunction implements Function {
    public static final SyncResultFunction SAVE_RESULT_MAPPER = new SyncResultFunction(2);
    public static final SyncResultFunction ORG_USER_MAPPER;
    public static final SyncResultFunction HEADER_MAPPER;
    public static final SyncResultFunction FILE_MAPPER;
    // Selects which callback this instance runs.
    public final int classId;

    static {
        // Assigns ids 0, 1 and 3; id 2 belongs to SAVE_RESULT_MAPPER, set in its own initializer.
        final int i = 0;
        ORG_USER_MAPPER = new SyncResultFunction(i);
        final int i2 = 1;
        FILE_MAPPER = new SyncResultFunction(i2);
        HEADER_MAPPER = new SyncResultFunction(3);
    }

    public SyncResultFunction(int i) {
        this.classId = i;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) {
        switch (this.classId) {
            case 0:
                return CloudController.organizationIdOf((OrganizationUser) obj);
            case 1:
                return SyncManager.toFileSuccess((File) obj);
            case 2:
                return SyncManager.justDatabaseResult((DatabaseSaveResult) obj);
            default:
                return SyncManager.toStreamDataSuccess((StreamDataHeader) obj);
        }
    }
}
