/*
 * Every operation does nothing: queries and types give null, inserts return no URI, and deletes
 * and updates report 0 rows.
 */
package vet.inpulse.bpscan.sync

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * The provider of the sync authority (BpScanApplication.PROVIDER_AUTHORITY) that SyncAdapter is
 * bound to. The sync framework needs one to run the adapter; the data itself goes through
 * SyncManager, so this provider holds none.
 */
class SyncProvider : ContentProvider() {
  /**
   * Returning true reports the provider as loaded; there is nothing to open.
   */
  override fun onCreate(): Boolean = true

  override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

  override fun getType(uri: Uri): String? = null

  override fun insert(uri: Uri, values: ContentValues?): Uri? = null

  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

  override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
