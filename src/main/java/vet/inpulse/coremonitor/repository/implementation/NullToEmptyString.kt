/*
 * Maps a nullable string to a non-null one.
 */
package vet.inpulse.coremonitor.repository.implementation

internal object NullToEmptyString : (String?) -> String {
    /**
     * A null source returns an empty string.
     */
    override fun invoke(source: String?): String = source ?: ""
}
