/*
 * Direction of a file sync, carried by both the sync request and the sync response.
 */
package vet.inpulse.coremonitor.cloud

enum class SyncAction {
    SEND, RETRIEVE
}
