/*
 * Drives an in-app update. startUpdate either installs an APK already finished by an earlier run
 * or enqueues a DownloadManager job. Once a job is enqueued, two loops share downloadId:
 * progressTicker reports bytes to callback every second on the main looper, and a background
 * thread checks status every 500 ms. On success the poller calls finishDownload, which clears
 * downloadId, records fileName in MMKV and posts promptInstall to the main thread. On failure the
 * poller only stops both loops. A downloadId of -1 means no download is in flight, and each loop
 * stops once it sees that value.
 */
package com.mellador.cn.report

import com.mellador.cn.report.StringFogHelper.decrypt
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import com.mellador.cn.common.view.UpdateActivity
import java.io.File
import java.lang.ref.WeakReference

object DownloadUpdater {
    private val logTag = decrypt("","")

    /**
     * Set only by attach. startDownload and isInstallAllowed return early while it is null, and
     * progressTicker skips reporting while it is null.
     */
    @SuppressLint("StaticFieldLeak")
    @JvmStatic
    var appContext: Context? = null //如果直接使用期Activity导致的内存泄露 Application不会导致内存泄露
    /**
     * Also replaced by startUpdate. While the activity has been collected, progressTicker reports
     * nothing and promptInstall falls back to a toast on appContext.
     */
    private var activityRef: WeakReference<Activity>? = null //如果直接使用期Activity导致的内存泄露 弱引用可以让 Activity 能被垃圾回收
    /**
     * Written by startDownload on the main thread and cleared either by finishDownload or by the
     * poller thread's failure branch. Both loops read it to decide whether to keep running.
     */
    @JvmStatic
    var downloadId: Long = -1 //-1 标识当前没有在更新
    @JvmStatic
    var callback: ProgressListener? = null
    /**
     * Rebuilt by startUpdate as version_timestamp.apk. promptInstall, installApk and checkAndReset
     * all look for this name in the public Downloads directory, so they act on the file from the
     * latest startUpdate call.
     */
    private var fileName: String = decrypt("","")
    // 下载完成的安装包名：中断后留下的同名文件不算完成
    private const val DOWNLOADED_APK_KEY = "KV_UPDATE_DOWNLOADED_APK"
    /**
     * Bound to the main looper, so the install prompt and progress reporting run on the UI thread
     * even when the poller thread triggers them.
     */
    @JvmStatic
    val mainHandler = Handler(Looper.getMainLooper())

    // 轮询下载状态：成功时结束并提示安装，失败时停止
    private val pollDownloadStatus = Runnable {
        // The sleep comes before the query, so the first status check runs half a second after the
        // job is enqueued.
        while (downloadId != -1L) {
            try {
                Thread.sleep(500)
                var isDownloadComplete = false
                var downloadStatus = -1
                // 查询下载状态
                val manager = appContext?.getSystemService(decrypt("","")) as DownloadManager
                val query = DownloadManager.Query().setFilterById(downloadId)
                val cursor = manager.query(query)

                // use closes the cursor. An empty cursor leaves downloadStatus at -1, which
                // matches neither branch below, so polling simply continues.
                cursor?.use {
                    if (cursor.moveToFirst()) {
                        val statusColumn = cursor.getColumnIndexOrThrow(decrypt("",""))
                        downloadStatus = cursor.getInt(statusColumn)
                        isDownloadComplete = downloadStatus == DownloadManager.STATUS_SUCCESSFUL
                    }
                }

                // finishDownload resets downloadId itself, and break ends this thread at once.
                if (isDownloadComplete) {
                    Log.d(logTag, decrypt("",""))
                    finishDownload()
                    break
                }
                // 下载失败：停止轮询和进度刷新，不安装
                if (downloadStatus == DownloadManager.STATUS_FAILED) {
                    mainHandler.removeCallbacks(progressTicker)
                    downloadId = -1
                    break
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reschedules itself every second while downloadId is set, even when no activity is alive, so
     * reporting resumes once a new activity is supplied. Clearing downloadId or calling
     * removeCallbacks ends the chain.
     */
    private val progressTicker = object : Runnable {
        override fun run() {
            if (downloadId != -1L && appContext != null && activityRef?.get() != null) {
                val progressInfo = queryDownloadProgress(this@DownloadUpdater, appContext!!)
                progressInfo?.let {
                    callback?.onProgress(it.bytesDownloaded, it.totalBytes)
                }
            }
            if (downloadId != -1L) mainHandler.postDelayed(this, 1000)
        }
    }

    // 保存应用上下文和当前界面的弱引用
    fun attach(activity: UpdateActivity) {
        // Must run before startUpdate, because startDownload needs appContext and startUpdate
        // replaces only activityRef.
        appContext = activity.applicationContext
        activityRef = WeakReference(activity)
    }

    /**
     * Reached from the poller thread and from checkAndReset. The ticker is removed before the
     * check, so a second call after completion only stops the ticker.
     */
    private fun finishDownload() {
        mainHandler.removeCallbacks(progressTicker)
        if (downloadId == -1L) return 
        downloadId = -1
        // Marks this name as complete, so a later startUpdate that rebuilds the same fileName
        // installs the file instead of downloading it again.
        MmkvHelper.putString(DOWNLOADED_APK_KEY, fileName)
        mainHandler.post { promptInstall() }
    }

    private fun promptInstall() {
        // Runs before the activity check, so the listener learns of completion even when no
        // activity is left to show the installer.
        callback?.onDownloadComplete()
        val activity = activityRef?.get()
        if (activity != null && !activity.isFinishing) {
            Log.d(logTag, decrypt("",""))
            val file = File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), fileName)
            if (!file.exists()) {
                Toast.makeText(activity, decrypt("",""), Toast.LENGTH_SHORT).show()
                return
            }
            launchInstaller(activity, file)
        } else {
            Toast.makeText(appContext, decrypt("",""), Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * The stored timestamp is kept only while the installed version code equals the stored one.
     * This keeps fileName stable across restarts, so a finished download can be found again.
     */
    fun startUpdate(activity: UpdateActivity, url: String, updateVersion: String, 
                   callback: ProgressListener?) {
        activityRef = WeakReference(activity)
        this.callback = callback
        val rUpdateVersion = updateVersion.replace(" ", decrypt("",""))

        val currentVersion  =  AppInfoUtils.getLongVersionCode(activity);
        val lastTimestamp = MmkvHelper.getLong(decrypt("",""), 0)
        val lastUpdateVersion  = MmkvHelper.getLong(decrypt("",""),-1)


        var ts = lastTimestamp
        // A mismatch deletes the file under the previous fileName, because fileName has not been
        // reassigned yet, and takes a fresh timestamp. If the versions match but no timestamp was
        // stored (0), a fresh timestamp is taken as well. Example: stored 41 and current 42 give a
        // new name such as 2.0_<now>.apk.
        if(currentVersion != lastUpdateVersion){
            Log.d(logTag,"版本不一致 (当前:"+currentVersion+""+lastUpdateVersion+")，清理旧文件") // 关键日志
            val file  = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),fileName)
            if(file.exists()){
                file.delete()
            }
            ts = System.currentTimeMillis()
        }else if(lastTimestamp == 0L){
            ts  = System.currentTimeMillis()
        }

        fileName =  rUpdateVersion+"_"+ts+".apk" //根据版本来 创建文件名
        // Before Android 8.0 there is no per-app install-source permission, so permission is
        // assumed.
        val canInstall = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.packageManager.canRequestPackageInstalls()
        } else {
            true
        }
        if(canInstall){
            val file  = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),fileName)
            // A file counts as finished only if it exceeds 1 MiB (1048576 bytes) and its name
            // equals the one finishDownload recorded. Otherwise any file with that name is deleted
            // and downloaded again.
            if (file.exists() && (file.length() > 1048576) && MmkvHelper.getString(DOWNLOADED_APK_KEY) == fileName) {
                //说明下载完成 直接 安装
                Log.d(logTag, decrypt("","")) // 已有文件
                Toast.makeText(activity, decrypt("",""), Toast.LENGTH_SHORT).show()
                this.callback?.onDownloadComplete()
                val dest = File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), fileName)

                if(!dest.exists()){
                    Toast.makeText(activity, decrypt("",""), Toast.LENGTH_SHORT).show()
                    return
                }
                launchInstaller(activity,dest)
            }else{
                if(file.exists()){//文件已存在 但是不完整 删除就好了
                    file.delete()
                }
                startDownload(url,ts)
            }
        }else{
            // Nothing resumes after the grant from here, so the update has to be started again
            // once isInstallAllowed confirms the permission.
            requestInstallPermission(activity)
        }
    }


    /**
     * Interprets the result of the 1001 request sent by requestInstallPermission. Any other
     * request code, or a null appContext, yields false.
     */
    fun isInstallAllowed(requestCode: Int): Boolean {
        return if (requestCode == 1001) {
            val context = appContext ?: return false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.packageManager.canRequestPackageInstalls()
            } else {
                true // Android 8.0以下默认允许
            }
        } else {
            false
        }
    }



    private fun requestInstallPermission(activity: UpdateActivity) {
        val intent = Intent(decrypt("","")).apply {
            data = Uri.parse("package:${activity.packageName}")
        }
        activity.startActivityForResult(intent, 1001) // 使用唯一请求码
    }

    /**
     * Saves the timestamp and version code before enqueuing, so the next startUpdate can rebuild
     * the same fileName. Returns without effect if attach has not set appContext.
     */
    private fun startDownload(url: String,timestamp:Long) {
        val context = appContext?:return
        MmkvHelper.putLong(decrypt("",""),timestamp)
        MmkvHelper.putLong(decrypt("",""),AppInfoUtils.getLongVersionCode(context))
        
        // 创建下载请求
        val request = DownloadManager.Request(Uri.parse(url)).apply {
            setTitle(decrypt("",""))
            setDescription(fileName)
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION)
            setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                fileName
            )
            setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
        }
        
        val downloadManager = context.getSystemService(decrypt("","")) as DownloadManager
        // Assigning downloadId is what keeps progressTicker and the poller thread running.
        downloadId = downloadManager.enqueue(request)

        Log.d(logTag, "下载任务已提交，ID: $downloadId$fileName")  // 调试日志
        Toast.makeText(context, decrypt("",""), Toast.LENGTH_SHORT).show()

        // 仅通过回调更新进度
        callback?.onProgress(0, 100)

        // 开启轮询任务
        mainHandler.post(progressTicker)
        startPolling()//下载完成与否轮询
    }

    private fun startPolling() {
        // Each call starts a new thread that runs until downloadId becomes -1.
        val pollingThread = Thread(pollDownloadStatus)
        pollingThread.start()
    }

    /**
     * Reads the object's downloadId and ignores updater. On Android 13 and above a missing column
     * throws and is caught as null; on older versions the -1 index check returns null instead.
     */
    @JvmStatic
    fun queryDownloadProgress(updater: DownloadUpdater, context: Context): ProgressInfo? {
        val manager = context.getSystemService(decrypt("","")) as DownloadManager
        val query = DownloadManager.Query().setFilterById(downloadId)
        return try {
            val cursor = manager.query(query)
            if (cursor.moveToFirst()) {
                val statusColumn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    cursor.getColumnIndexOrThrow(decrypt("",""))
                } else {
                    cursor.getColumnIndex(decrypt("",""))
                }

                val downloadedColumn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    cursor.getColumnIndexOrThrow(decrypt("",""))
                } else {
                    cursor.getColumnIndex(decrypt("",""))
                }
                
                val totalColumn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    cursor.getColumnIndexOrThrow(decrypt("",""))
                } else {
                    cursor.getColumnIndex(decrypt("",""))
                }
                
                // 检查列索引有效性
                if (statusColumn != -1 && downloadedColumn != -1 && totalColumn != -1) {
                    val status = cursor.getInt(statusColumn)
                    // Pending or paused downloads report 0 bytes. A total of 0 or less is reported
                    // as 100; for example, a total of -1 with 5000 bytes downloaded gives
                    // ProgressInfo(5000, 100).
                    when (status) {
                        DownloadManager.STATUS_PENDING, 
                        DownloadManager.STATUS_PAUSED -> {
                            val total = cursor.getLong(totalColumn)
                            cursor.close()
                            ProgressInfo(0, if (total > 0) total else 100)
                        }
                        else -> {
                            val downloaded = cursor.getLong(downloadedColumn)
                            val total = cursor.getLong(totalColumn)
                            cursor.close()
                            if (total <= 0) {
                                ProgressInfo(downloaded, 100)
                            } else {
                                ProgressInfo(downloaded, total)
                            }
                        }
                    }
                } else {
                    cursor.close()
                    null
                }
            } else {
                cursor.close()
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Installs whatever exists under the current fileName. Only the file's existence is checked,
     * not the size or MMKV completion mark that startUpdate uses.
     */
    fun installApk(activity: Activity) {
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName)
        if (!file.exists()) {
            Toast.makeText(activity, decrypt("",""), Toast.LENGTH_SHORT).show()
            return
        }
        launchInstaller(activity, file)
    }
    
    /**
     * The FileProvider authority is packageName plus .fileprovider and must match the app's
     * declared provider. getUriForFile throws for files outside the provider's configured paths,
     * which ends here with a toast.
     */
    private fun launchInstaller(activity: Activity,file:File){
        AdLog.logDebug(file.path)
        // 创建安装Intent
        val intent = Intent(decrypt("",""))
        val adjustedUri = try {
            // 使用FileProvider获取URI
            FileProvider.getUriForFile(
                activity,
                "${activity.packageName}.fileprovider",
                file
            )
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, decrypt("",""), Toast.LENGTH_SHORT).show()
            return
        }

        // 设置必要的标志
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(adjustedUri, decrypt("",""))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // 尝试启动安装界面
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, decrypt("",""), Toast.LENGTH_SHORT).show()
        }
    }

    // 文件已完整下载时结束下载并提示安装
    @JvmStatic
    fun checkAndReset(updater: DownloadUpdater){
        // Treats any file over 1 MiB under the current fileName as complete, without checking the
        // MMKV mark. If no download is active, finishDownload only stops the ticker.
        val file  = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),fileName)
        if(file.exists() && (file.length() > 1048576)){
            finishDownload()
        }
    }
}
