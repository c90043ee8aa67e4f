/*
 * Sealed base type, so a when over its subclasses needs no else branch.
 */
package vet.inpulse.bpscan.utils

sealed class SyncResult
