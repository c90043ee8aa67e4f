/*
 * Stands in for real IO: reports a TCP socket interface, always reports being open, has no
 * timeout, and ignores writes, flush and close.
 */
package vet.inpulse.coremonitor.acquisition.presentation

import med.inpulse.communication.core.io.IOOperator
import okio.Buffer
import okio.Timeout

internal class FakeIOOperator : IOOperator() {

    override fun getInterface(): Interface {
        return Interface.SOCKET_TCP
    }

    override fun open(): Boolean {
        return true
    }

    override fun close() {

    }

    override fun isOpened(): Boolean {
        return true
    }

    override fun flush() {

    }

    override fun timeout(): Timeout {
        return Timeout.NONE
    }

    /**
     * Reports the full requested byteCount as read, but never puts any bytes into sink.
     */
    override fun tryToReadFromIO(sink: Buffer, byteCount: Long): Long {
        return byteCount
    }

    override fun tryToWriteOnIO(source: Buffer, byteCount: Long) {

    }

}
