/*
 * Results of single sync steps: a success or failure for one entity id, or a list of errors from a
 * retrieval, each tagged with a type and an action.
 */
package vet.inpulse.coremonitor.cloud

sealed class SyncElement {

        abstract val type: SyncElementType
        abstract val action: SyncAction
        /**
         * These stay -1 until a sync flow stamps them, and they are ignored by data class equals
         * and copy.
         */
        var total: Int = -1
        var count: Int = -1

        data class Success(
            override val type: SyncElementType,
            override val action: SyncAction,
            val id: String
        ) : SyncElement()

        data class Failed(
            override val type: SyncElementType,
            override val action: SyncAction,
            val id: String,
            val error: Throwable
        ): SyncElement()

        data class FailedList(
            override val type: SyncElementType,
            val errors: List<Throwable>): SyncElement() {
            // A failed list always comes from a retrieval.
            override val action: SyncAction = SyncAction.RETRIEVE
        }
    }
