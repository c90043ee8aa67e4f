/*
 * Exception carrying the stream data header it concerns. Because it is a data class, two instances
 * with equal headers compare equal.
 */
package vet.inpulse.coremonitor.repository

import vet.inpulse.coremonitor.streams.StreamDataHeader

data class RecordIncompleteException(val streamHeader: StreamDataHeader) : Exception()
