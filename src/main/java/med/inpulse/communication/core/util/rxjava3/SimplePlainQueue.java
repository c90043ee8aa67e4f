/*
 * Sub-interface of SimpleQueue that redeclares poll with a nullable result.
 */
package med.inpulse.communication.core.util.rxjava3;

import io.reactivex.rxjava3.annotations.Nullable;

public interface SimplePlainQueue<T> extends SimpleQueue<T> {
   @Override
   @Nullable
   T poll();
}
