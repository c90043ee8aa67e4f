/*
 * Maps a stream item through one of two static CloudController methods, passing the captured
 * controller along with it. classId 0 expects an AuthSession item, and every other id expects a
 * CloudController.SessionWithOrg.
 */
package vet.inpulse.coremonitor.cloud;

import io.reactivex.rxjava3.functions.Function;

public final class CloudControllerFunction implements Function {
    // Selects which callback this instance runs.
    public final int classId;
    /**
     * Passed unchanged as the first argument in both branches.
     */
    public final CloudController cloudController;

    public CloudControllerFunction(CloudController cloudController, int i) {
        this.classId = i;
        this.cloudController = cloudController;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) {
        switch (this.classId) {
            case 0:
                return CloudController.persistSession(this.cloudController, (AuthSession) obj);
            default:
                return CloudController.changeOrganizationAndSaveUser(this.cloudController, (CloudController.SessionWithOrg) obj);
        }
    }
}
