/*
 * A minimal queue: offer values one or two at a time, poll them back (possibly null), test
 * emptiness or clear.
 */
package med.inpulse.communication.core.util.rxjava3;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;

public interface SimpleQueue<T> {
   void clear();

   boolean isEmpty();

   boolean offer(@NonNull T value);

   boolean offer(@NonNull T first, @NonNull T second);

   @Nullable
   T poll();
}
