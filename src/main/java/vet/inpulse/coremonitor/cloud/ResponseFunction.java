/*
 * Maps each stream item through one of four static methods on MonitorApi, PdfGeneratorApi or
 * SyncManager. Each item is paired with one captured value whose type depends on the classId set
 * at construction. Ids 2 and above take a Throwable item. apply declares IOException so the chosen
 * method can throw it.
 */
package vet.inpulse.coremonitor.cloud;

import io.reactivex.rxjava3.functions.Function;

import java.io.File;
import java.io.IOException;

import okhttp3.MultipartBody;

import retrofit2.Response;

import vet.inpulse.coremonitor.model.DbVersionType;
import vet.inpulse.coremonitor.streams.StreamDataHeader;

public final class ResponseFunction implements Function {
    // Selects which callback this instance runs.
    public final int classId;
    public final Object captured;

    public ResponseFunction(Object obj, int i) {
        this.classId = i;
        this.captured = obj;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) throws IOException {
        switch (this.classId) {
            case 0:
                return MonitorApi.uploadLogoPart((MonitorApi) this.captured, (MultipartBody.Part) obj);
            case 1:
                return PdfGeneratorApi.writeResponseToFile((File) this.captured, (Response) obj);
            case 2:
                return SyncManager.streamUploadFailure((StreamDataHeader) this.captured, (Throwable) obj);
            // Ids 3 and above reach here, with captured cast to DbVersionType.
            default:
                return SyncManager.staticDataFailure((DbVersionType) this.captured, (Throwable) obj);
        }
    }
}
