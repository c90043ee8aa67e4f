/*
 * Another data-free singleton case of the sealed SyncResult type.
 */
package vet.inpulse.bpscan.utils

object SyncNetworkError: SyncResult()
