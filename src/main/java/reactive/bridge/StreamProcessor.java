package reactive.bridge;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

/**
 * Both a Subscriber of T and a Publisher of R, with no members of its own.
 */
public interface StreamProcessor<T,R> extends Subscriber<T>,Publisher<R> {
}
