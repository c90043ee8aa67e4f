/*
 * Data-free singleton case of the sealed SyncResult type.
 */
package vet.inpulse.bpscan.utils

object SyncError: SyncResult()
