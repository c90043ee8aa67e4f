/*
 * Builds a copy of a stream data header whose serverLastModified comes from a database header
 * view.
 */
package vet.inpulse.coremonitor.repository.implementation

import vet.inpulse.coremonitor.database.StreamDataHeaderView
import vet.inpulse.coremonitor.streams.StreamDataHeader

private class ServerLastModifiedHeaderCopy(
    private val header: StreamDataHeader
) : (StreamDataHeaderView?) -> StreamDataHeader {

    /**
     * A missing view yields serverLastModified 0L; all other header fields are copied unchanged.
     */
    override fun invoke(value: StreamDataHeaderView?): StreamDataHeader = header.copy(
        serverLastModified = value?.serverLastModified ?: 0L,
    )
}
