/*
 * Hosts the signed-in main screen. After a session check it sets up bottom navigation over four
 * navigation graphs, a toolbar and collapsing toolbar that follow whichever NavController is
 * current, a FAB that forwards clicks to MainFabViewModel, and a swipe-to-refresh tied to the
 * application's sync status and results. Startup also binds the scan service, requests a sync,
 * schedules hourly background uploads and asks for storage permission two seconds later. Timers
 * share one CompositeDisposable that is cleared in onDestroy, and the service is unbound there
 * only if onServiceConnected has fired. Companion functions take the activity explicitly so they
 * can reach its private binding, view model and disposables.
 */
package vet.inpulse.bpscan

import android.Manifest
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import pub.devrel.easypermissions.EasyPermissions
import timber.log.Timber

import vet.inpulse.bpscan.account.AndroidAuthSessionProvider
import vet.inpulse.bpscan.databinding.MainActivityBinding
import vet.inpulse.bpscan.sync.StreamDataUploadWorker
import vet.inpulse.bpscan.utils.SyncError
import vet.inpulse.bpscan.utils.SyncNetworkError
import vet.inpulse.bpscan.utils.SyncResult
import vet.inpulse.bpscan.utils.SyncSuccess
import vet.inpulse.bpscan.utils.hideKeyboard
import vet.inpulse.bpscan.utils.handleEvent
import vet.inpulse.bpscan.utils.needToStartSession
import vet.inpulse.bpscan.utils.show
import vet.inpulse.bpscan.utils.slideUp
import vet.inpulse.bpscan.utils.startAndBindBpScanService
import vet.inpulse.bpscan.utils.setupWithNavController
import vet.inpulse.coremonitor.utils.disposeTo

/**
 * The activity is itself the ServiceConnection later passed to unbindService, and it receives the
 * permission results that EasyPermissions forwards.
 */
class MainActivity : AppCompatActivity(), ServiceConnection, EasyPermissions.PermissionCallbacks,
    KoinComponent {

    /**
     * Stays null until setupBottomNavigationBar runs, which never happens when onCreate returns
     * early; it holds the LiveData of the selected tab's controller.
     */
    private var currentNavController: LiveData<NavController>? = null

    /**
     * Uses no locking, so it relies on being touched only from the main thread; after onCreate's
     * early return it is never inflated.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        MainActivityBinding.inflate(layoutInflater)
    }

    private val disposables = CompositeDisposable()
    /**
     * True only between onServiceConnected and onServiceDisconnected; onDestroy reads it to decide
     * whether to unbind.
     */
    private val serviceBound = AtomicBoolean(false)
    private val fabVm: MainFabViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the check returns true, setup stops here: no content view, service binding, sync or
        // upload scheduling happens for this instance, and onDestroy skips unbinding because
        // serviceBound stays false.
        if (needToStartSession(get<AndroidAuthSessionProvider>())) {
            return
        }

        setContentView(binding.root)

        setupBottomNavigationBar()

        setSupportActionBar(binding.toolbar)

        //refresh listener
        binding.swipeRefresh.setColorSchemeResources(R.color.color_secondary)

        binding.fab.setOnClickListener { onFabClicked(this, it) }

        // The application-wide sync flag drives the spinner, so syncs started elsewhere also show
        // here.
        BpScanApplication.instance.syncStatus.observe(this, Observer {
            binding.swipeRefresh.isRefreshing = it
        })
        BpScanApplication.instance.syncResult.handleEvent(this) { showSyncResult(this, it) }
        // A manual pull keeps the spinner only if requestSync returns true; otherwise the
        // indicator turns off at once.
        binding.swipeRefresh.setOnRefreshListener {
            binding.swipeRefresh.isRefreshing = BpScanApplication.instance.requestSync()
        }

        startAndBindBpScanService()

        // ask for the storage permission shortly after start
        Completable.timer(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ requestStoragePermission(this) }, ::logError)
            .disposeTo(disposables)

        //start upload
        BpScanApplication.instance.requestSync()
        schedulePeriodicUploadWork()
        showWhatsNewDialog()
    }

    /**
     * Repeats the session check on each resume, but the result is ignored, so the activity keeps
     * running whatever it returns.
     */
    override fun onResume() {
        super.onResume()
        needToStartSession(get<AndroidAuthSessionProvider>())
    }

    private fun schedulePeriodicUploadWork() {
        // Runs at most once per hour, and only on an unmetered network while charging. With LINEAR
        // backoff a retry waits one minute times the attempt count, so a run retried after its
        // third attempt waits three minutes.
        val uploadManager = PeriodicWorkRequestBuilder<StreamDataUploadWorker>(1, TimeUnit.HOURS)
            // Constraints
            .setConstraints(
                Constraints.Builder()
                    // The Worker needs Network connectivity
                    .setRequiredNetworkType(NetworkType.UNMETERED)

                    // Needs the device to be charging
                    .setRequiresCharging(true)
                    .build()
            )
            .addTag("stream-data-upload")
            .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.MINUTES)
            .build()

        // The unique name with KEEP means later launches leave an already queued request and its
        // schedule unchanged instead of adding a second one.
        WorkManager
            .getInstance(applicationContext)
            .enqueueUniquePeriodicWork("stream-data-upload", ExistingPeriodicWorkPolicy.KEEP, uploadManager)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returns false when no tab controller exists yet or the LiveData holds no value.
        return currentNavController?.value?.navigateUp() ?: false
    }

    private fun showWhatsNewDialog() {
    }

    private fun setupBottomNavigationBar() {
        val bottomNavigationView = binding.bottomNavigation
        // The helper receives the four graphs in this order, together with the host id and the
        // launching intent.
        val navId = listOf(
            R.navigation.record_graph,
            R.navigation.patient_graph,
            R.navigation.vet_graph,
            R.navigation.establishment_graph
        )
        // Setup the bottom navigation view with a list of navigation graphs
        val controller = bottomNavigationView.setupWithNavController(
            navId, supportFragmentManager,
            R.id.nav_host, intent
        )

        // Whenever the selected controller changes, setup the action bar.
        controller.observe(this, Observer { onNavControllerReady(this, it) })

        // Stored so onSupportNavigateUp can reach whichever controller the LiveData currently
        // holds.
        currentNavController = controller
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the timers here stops a pending permission request or banner hide from running
        // against a destroyed activity.
        disposables.clear()
        // Unbinding is skipped when no connection was reported or it was already lost.
        if (serviceBound.get()) {
            unbindService(this)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        serviceBound.set(false)
        Timber.d("Service Disconnected")
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        serviceBound.set(true)
        Timber.d("Service Connected")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the results to EasyPermissions, which reports them back through
        // onPermissionsGranted and onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        Timber.d("permissions denied: $perms")
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        Timber.d("permissions granted: $perms")
    }

    companion object {
        const val TAG = "MainActivity"

        @JvmStatic
        fun onFabClicked(activity: MainActivity, view: View) {
            // A click with no active observer is dropped rather than queued, so only a screen
            // currently observing the event reacts.
            if (activity.fabVm.fabEventsSingle.hasActiveObservers()) {
                activity.fabVm.fabEventsSingle.call()
            }
        }

        @JvmStatic
        fun showSyncResult(activity: MainActivity, result: SyncResult) = with(activity) {
            // Results are matched by equality against three known values; any other value keeps
            // the previous colour and text but still makes the banner visible.
            if (result == SyncSuccess) {
                binding.syncStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.green))
                binding.syncStatus.setText(R.string.sync_success)
            } else if (result == SyncNetworkError) {
                binding.syncStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.yellow))
                binding.syncStatus.setText(R.string.network_error_check_connectivity)
            } else if (result == SyncError) {
                binding.syncStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.color_error))
                binding.syncStatus.setText(R.string.sync_error)
            }
            // Each call starts its own five-second hide timer, added to the activity's disposables
            // so that onDestroy cancels it.
            binding.syncStatus.visibility = View.VISIBLE
            // hide the sync status again after a few seconds
            Completable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ hideSyncStatus(this) }, ::ignoreError)
                .disposeTo(disposables)
        }

        @JvmStatic
        fun hideSyncStatus(activity: MainActivity) {
            activity.binding.syncStatus.visibility = View.GONE
        }

        /**
         * Used for the banner timer, so a failure there is dropped silently instead of being
         * logged.
         */
        @JvmStatic
        fun ignoreError(error: Throwable) {}

        @JvmStatic
        fun requestStoragePermission(activity: MainActivity) {
            // Request code 123 is the requestCode the permission callbacks receive.
            EasyPermissions.requestPermissions(
                activity,
                activity.getString(R.string.external_storage_permission_rationale),
                123,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        @JvmStatic
        fun logError(error: Throwable) {
            Timber.e(error)
        }

        @JvmStatic
        fun onNavControllerReady(activity: MainActivity, navController: NavController) = with(activity) {
            // Passing the drawer layout together with the graph makes the graph's start
            // destination top-level, so its navigation icon opens the drawer.
            val appBarConfiguration = AppBarConfiguration(navController.graph, binding.drawerLayout)
            binding.toolbar.setupWithNavController(navController, appBarConfiguration)
            binding.collapsingToolbar.setupWithNavController(binding.toolbar, navController, appBarConfiguration)
            // Runs on every destination change. The bottom bar and app bar come back into view,
            // the FAB and refresh are enabled only on the graph's start destination, and the
            // keyboard is hidden.
            navController.addOnDestinationChangedListener { controller, destination, _ ->
                binding.bottomNavigation.slideUp()
                binding.appBar.show()
                // the FAB and pull-to-refresh are only available on the start destination
                if (controller.graph.startDestinationId == destination.id) {
                    binding.fab.show()
                    binding.swipeRefresh.isEnabled = true
                } else {
                    binding.fab.hide()
                    binding.swipeRefresh.isEnabled = false
                }
                hideKeyboard()
            }
        }
    }
}
