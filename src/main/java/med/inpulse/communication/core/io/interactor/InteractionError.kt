/*
 * Wraps a failure while sending a message, naming the message's type and keeping the cause.
 */
package med.inpulse.communication.core.io.interactor

import med.inpulse.communication.core.protocol.message.Message

class InteractionError(message: Message, cause: Throwable) : Exception("Error while transmitting message of type " + message.type, cause)
