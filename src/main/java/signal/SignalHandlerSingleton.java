/*
 * Provides one shared sun.misc SignalHandler whose handle method does nothing, so any signal
 * routed to it is ignored.
 */
package signal;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public final class SignalHandlerSingleton implements SignalHandler
{
	@Override
	public void handle(final Signal signal)
	{
	}

	public static final SignalHandlerSingleton INSTANCE = new SignalHandlerSingleton();
}
