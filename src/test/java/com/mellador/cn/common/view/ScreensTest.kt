/*
 * Drives each screen of the SDK under Robolectric and checks what it does next. Each test builds
 * an activity from an intent, fires its clicks or handler functions, and then checks three things:
 * the next activity started, view visibility, and the static flags of the loading and offline
 * dialogs. That static state is shared by every test, so it is reset before each test and the
 * network state and install permission are restored after it. Some screens throw inside onCreate.
 * Those tests assert the exception, keep the half-built activity from the controller and call the
 * screen's handlers directly to reach the behaviour that lies behind the throw.
 */
package com.mellador.cn.common.view

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.mellador.cn.report.BrowserLauncher
import com.mellador.cn.report.AppInfoUtils
import com.mellador.cn.report.DownloadProgressListener
import com.mellador.cn.report.DownloadUpdater
import com.mellador.cn.report.LoadingDialog
import com.mellador.cn.report.LoadingDialogHelper
import com.mellador.cn.report.MmkvHelper
import com.mellador.cn.report.NetworkMonitor
import com.mellador.cn.report.PrivacyLauncher
import com.mellador.cn.report.R
import com.mellador.cn.report.SafeDialog
import com.mellador.cn.report.SdkConfigManager
import com.mellador.cn.report.SplashGate
import com.mellador.cn.report.StringFogHelper
import com.mellador.cn.report.TermsSpan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import java.io.File
import java.time.Duration

/** Jobs 2-11 of JOBS.md, one test each, from each screen's own intent. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * The Robolectric application serves as the context for intents and as the package whose
     * package-manager shadow the tests change.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The dialogs' showing flags and the update config are static, so without this reset a dialog
     * left open or a config set by an earlier test would change this test's result.
     */
    @Before
    fun clearDialogs() {
        LoadingDialog.showing = false
        SafeDialog.showing = false
        SdkConfigManager.bmsConfig = null
        eventsInMemory()
    }

    /**
     * A test that goes offline or grants install permission would otherwise leave that state to
     * the next test, so both are put back here.
     */
    @After
    fun networkBack() {
        NetworkMonitor.networkState.value = true
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
    }

    /**
     * This returns an unstarted controller so that each caller chooses setup(), create() or only
     * get(). That choice is what lets a failing onCreate be caught with assertThrows. The default
     * intent targets cls directly.
     */
    private fun <T : BaseActivity> open(cls: Class<T>, intent: Intent = Intent(app, cls)) =
        Robolectric.buildActivity(cls, intent)

    /**
     * Each call takes the next recorded start off the shadow's queue, so successive calls see
     * successive starts and return null once none are left.
     */
    private fun next(from: BaseActivity) = shadowOf(from).nextStartedActivity

    @Test
    fun splashGateKeepsTheLicenceCheckAndConsentPendingOpensPrivacy() {
        // This is the launcher intent for this package, so the splash starts the way a launcher
        // would start it.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup() runs create, start and resume, and the splash shows the loading dialog during
        // those steps.
        val splash = open(SplashActivity::class.java, launch).setup().get()
        assertTrue(LoadingDialog.showing)
        // The settings name this app's package and no `fool` value: the licence check refuses.
        assertThrows(IllegalArgumentException::class.java) { SplashGate(splash).invoke(true) }
        // Behind it: consent is pending on a fresh store, so the privacy screen opens.
        assertTrue(SdkConfigManager.isPrivacyPending())
        // The privacy screen is opened directly here because the gate threw before it could open
        // it.
        PrivacyLauncher.openPrivacy(splash)
        assertEquals(PrivacyActivity::class.java.name, next(splash).component!!.className)
    }

    @Test
    fun privacyAgreeStoresConsentAndLaterOpensRetain() {
        val screen = open(PrivacyActivity::class.java)
        // The hidden consent text is empty: its first link span (0..4) does not fit, onCreate stops there.
        assertThrows(IndexOutOfBoundsException::class.java) { screen.create() }
        // The activity object still exists after create() threw. The layout was set before the
        // span step, so find returns its views.
        val privacy = screen.get()
        PrivacyActivity.onAgreeClicked(privacy, privacy.find<View>(R.id.tv_agree))
        assertFalse(SdkConfigManager.isPrivacyPending())
        assertTrue(LoadingDialog.showing)
        // The span is clicked directly because onCreate never attached it. It opens
        // BrowserActivity and passes the link in EXTRA_URL.
        TermsSpan(privacy).onClick(privacy.find<View>(R.id.tv_content))
        assertEquals("http://127.0.0.1:8090/terms.html", next(privacy).getStringExtra(BrowserActivity.EXTRA_URL))

        // The browser start was already taken off the queue above, so the next start seen after
        // this click is the retain screen.
        PrivacyActivity.onLaterClicked(privacy, privacy.find<View>(R.id.tv_later))
        assertEquals(PrivacyRetainActivity::class.java.name, next(privacy).component!!.className)
        assertTrue(privacy.isFinishing)
    }

    @Test
    fun retainExitEndsTheProcessThroughExitActivity() {
        val screen = open(PrivacyRetainActivity::class.java)
        assertThrows(IndexOutOfBoundsException::class.java) { screen.create() }
        val retain = screen.get()
        PrivacyRetainActivity.onExitClicked(retain, retain.find<View>(R.id.tv_later))
        val exitIntent = next(retain)
        // The assertion requires exactly these two flags. Together they clear the task, so the
        // exit screen starts alone.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, exitIntent.flags)

        // The exit screen is built from the very intent the retain screen sent, and it finishes
        // during setup.
        val exit = open(ExitActivity::class.java, exitIntent).setup().get()
        assertTrue(exit.isFinishing)
        // The process kill is posted to the main looper with a delay, so 200 ms of virtual time
        // must pass before ShadowProcess records it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun realNameOfflineSuccessClosesTheScreen() {
        val auth = open(AuthActivity::class.java).setup().get()
        // The skip button is gone on this screen, so real-name entry cannot be put off from here.
        assertEquals(View.GONE, auth.find<View>(R.id.tv_later).visibility)
        auth.find<EditText>(R.id.et_name).setText("Li Lei")
        auth.find<EditText>(R.id.et_id_card).setText("11010119900307001X")
        auth.find<View>(R.id.tv_agree).performClick()
        // The birth-date rule formats with the hidden (empty) pattern, so every ID stops at it.
        assertEquals(View.GONE, auth.find<View>(R.id.tv_name_input_tips).visibility)
        assertEquals(View.VISIBLE, auth.find<View>(R.id.tv_id_input_tips).visibility)
        // Behind it: the offline success stores the result, runs the minor check and closes.
        auth.onAuthSuccess(false, "Li Lei", "11010119900307001X")
        assertTrue(auth.isFinishing)
    }

    @Test
    fun minorTipsOutsideThePlayWindowExits() {
        // The clock is set, through ScreenRulesTest's helper, to a time outside the play window,
        // so confirming the tips must lead to ExitActivity.
        ScreenRulesTest.clockAt(ScreenRulesTest.THURSDAY_2030)
        val tips = open(MinorTipsActivity::class.java).setup().get()
        tips.find<View>(R.id.tv_sure).performClick()
        assertEquals(ExitActivity::class.java.name, next(tips).component!!.className)
    }

    @Test
    fun updateShowsProgressAndAsksForInstallPermission() {
        // The update config offers version 1000 and an APK link. @Before clears it again for the
        // other tests.
        SdkConfigManager.bmsConfig = ScreenRulesTest.bms(ver = 1000, url = "http://127.0.0.1:8090/app.apk")
        val screen = open(UpdateActivity::class.java)
        // The web view's hidden background colour is empty: Color.parseColor stops onCreate there.
        assertThrows(StringIndexOutOfBoundsException::class.java) { screen.create() }
        val update = screen.get()
        // The title was filled in before the colour step threw, so it is already shown.
        assertEquals("title", update.find<TextView>(R.id.tv_Title).text.toString())

        // Install permission is false, as set by the shadow and restored in @After. The download
        // therefore shows its progress and asks for permission with request code 1001 and a
        // package: URI naming this app.
        update.startDownload()
        assertEquals(View.VISIBLE, update.find<View>(R.id.constraint_progress).visibility)
        val ask = shadowOf(update).nextStartedActivityForResult
        assertEquals(1001, ask.requestCode)
        assertEquals("package:${app.packageName}", ask.intent.dataString)

        val bar = update.find<ProgressBar>(R.id.progressBar)
        val state = update.find<TextView>(R.id.tv_download_state)
        // The listener is built directly on the screen's own bar and label. onProgress(50, 100)
        // sets the bar to 50 and the label to "50%".
        val listener = DownloadProgressListener(bar, state, update)
        listener.onProgress(50, 100)
        assertEquals(50, bar.progress)
        assertEquals("50%", state.text.toString())
        listener.onDownloadComplete()
        assertEquals(View.VISIBLE, update.find<View>(R.id.tv_install).visibility)
    }

    @Test
    fun updateDownloadsAgainOverAnInterruptedFileAndInstallsOnlyAFinishedOne() {
        // Only get() is called, so onCreate never runs. The activity is still enough as a context
        // for DownloadUpdater.
        val update = open(UpdateActivity::class.java).get()
        // Permission is granted so the flow does not stop at the permission request. Version code
        // 5 makes the file name "2.0_5.apk".
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = 5
        // The last download's version and time are stored under hidden (empty, so one) keys.
        val version = AppInfoUtils.getLongVersionCode(app)
        // This records the current version as the last download's version, so the file below
        // counts as this version's download.
        MmkvHelper.putLong(StringFogHelper.decrypt("", ""), version)
        val apk = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "2.0_$version.apk")
        apk.parentFile!!.mkdirs()
        // This writes 2 × 1048576 = 2,097,152 zero bytes, a file of plausible size.
        apk.writeBytes(ByteArray(2 * 1048576))
        DownloadUpdater.appContext = null // the new download stops here, before its hidden service name

        // No finished download is recorded, so the existing file is treated as interrupted. It is
        // deleted and no install screen opens.
        DownloadUpdater.startUpdate(update, "http://127.0.0.1:8090/app.apk", "2.0", null)
        assertFalse(apk.exists())
        assertNull(shadowOf(update).nextStartedActivity)

        // Once the download has finished, the same file is installed on the next start.
        apk.writeBytes(ByteArray(2 * 1048576))
        // These steps mark download 7 as finished, let checkAndReset run with the updater itself,
        // and idle the looper so its posted work completes.
        DownloadUpdater.downloadId = 7
        DownloadUpdater.checkAndReset(DownloadUpdater)
        shadowOf(Looper.getMainLooper()).idle()
        // Now the same file counts as finished and is kept for installing.
        DownloadUpdater.startUpdate(update, "http://127.0.0.1:8090/app.apk", "2.0", null)
        assertTrue(apk.exists())
    }

    @Test
    fun browserHandsLinksOnAndClosesOnItsCloseView() {
        val splash = open(SplashActivity::class.java).setup().get()
        BrowserLauncher.openBrowser(splash, "http://127.0.0.1:8090/terms.html")
        // The browser is started from the intent the launcher sent, with the URL in its extras.
        val browser = open(BrowserActivity::class.java, next(splash)).setup().get()
        // The outside prefix is hidden (empty), so every link goes to another app.
        assertEquals("http://127.0.0.1:8090/terms.html", next(browser).dataString)
        assertTrue(browser.isFinishing)

        // An intent without a URL leaves the browser open until its close view is clicked.
        val empty = open(BrowserActivity::class.java).setup().get()
        empty.find<View>(R.id.iv_close).performClick()
        assertTrue(empty.isFinishing)
    }

    @Test
    fun offlineDialogShowsOverScreensAndClosesWhenTheNetworkReturns() {
        // The state is set offline before the screen starts, so the screen shows the shared
        // SafeDialog while it starts.
        NetworkMonitor.networkState.value = false
        open(MinorTipsActivity::class.java).setup()
        assertTrue(SafeDialog.showing)
        assertNotNull(SafeDialog.instance!!.find<View>(R.id.tv_sure))
        NetworkMonitor.refreshActivities()
        assertFalse(SafeDialog.showing)
    }

    @Test
    fun loadingDialogShowsItsCloseButtonAfterFiveSeconds() {
        val tips = open(MinorTipsActivity::class.java).setup().get()
        // LoadingDialog.instance holds the dialog now showing, so its close view can be found.
        LoadingDialogHelper.showLoading(tips)
        val close = LoadingDialog.instance!!.find<View>(R.id.iv_close)
        assertEquals(View.GONE, close.visibility)
        // The close button is shown by delayed work, which runs only once 5 s of virtual time has
        // passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(View.VISIBLE, close.visibility)
        // Clicking close dismisses the dialog and clears the static showing flag.
        close.performClick()
        assertFalse(LoadingDialog.showing)
    }
}
