/*
 * Every battery-level call ends in readBatteryLevel: queryBatteryLevel calls fetchBatteryLevel,
 * which calls readBatteryLevel, and the result it returns is handed back unchanged.
 */
package med.inpulse.communication.core.device.module;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class BatteryInfoFetcher {
    public static Object fetchBatteryLevel(BatteryModule module, Continuation continuation) {
        return readBatteryLevel(module, continuation);
    }

    /**
     * Same result as fetchBatteryLevel, reached through one more call.
     */
    public static Object queryBatteryLevel(BatteryModule module, Continuation continuation) {
        return fetchBatteryLevel(module, continuation);
    }

    // Default implementation: always completes with a failure.
    public static Object readBatteryLevel(BatteryModule module, Continuation continuation) {
        return ResultKt.createFailure(new IllegalStateException("Not implemented"));
    }
}
