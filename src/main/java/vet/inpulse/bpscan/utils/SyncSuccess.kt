/*
 * Data-free singleton SyncResult case, compared by identity like its siblings.
 */
package vet.inpulse.bpscan.utils

object SyncSuccess: SyncResult()
