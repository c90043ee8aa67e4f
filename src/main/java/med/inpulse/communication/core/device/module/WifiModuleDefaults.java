package med.inpulse.communication.core.device.module;

import kotlin.coroutines.Continuation;

public final class WifiModuleDefaults {
   // Applies the default arguments selected by the bit mask before delegating.
   public static Object waitForWifiConnection_0E7RQCE$default(WifiModule module, long timeout, int retries, Continuation continuation, int mask, Object marker) {
      // A non-null marker signals a super call, which cannot carry default arguments, so it is
      // rejected.
      if(marker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: waitForWifiConnection-0E7RQCE");
      } else {
         // Bit 0 of the mask means the timeout was omitted, and it then defaults to 20000.
         if((mask & 1) != 0) {
            timeout = 20000L;
         }

         // Bit 1 means the retry count was omitted, and it then defaults to 2.
         if((mask & 2) != 0) {
            retries = 2;
         }

         return module.waitForWifiConnection_0E7RQCE(timeout, retries, continuation);
      }
   }
}
