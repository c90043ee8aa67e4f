/*
 * Keeps one SyncAdapter per process, created under a lock with parallel syncs off, and returns its
 * binder so the framework can run syncs.
 */
package vet.inpulse.bpscan.sync

import android.app.Service
import android.content.Intent
import android.os.IBinder

class SyncService : Service() {
  override fun onCreate() {
    synchronized(lock) {
      if (adapter == null) adapter = SyncAdapter(this, true, false)
    }
  }

  override fun onBind(intent: Intent): IBinder? {
    return adapter!!.syncAdapterBinder
  }

  companion object {
    private val lock = Any()
    private var adapter: SyncAdapter? = null
  }
}
