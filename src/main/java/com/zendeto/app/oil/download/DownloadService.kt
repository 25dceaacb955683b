/*
 * Runs each start request on IntentService's worker thread, one at a time. It reads the URL stored
 * under the downloadUrl key, copies the whole response into update.apk in the external files dir
 * (or filesDir when that is unavailable), and then starts a view intent typed as an APK.
 * startDownloadService is the entry point that puts the URL under that key.
 */
package com.zendeto.app.oil.download

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.net.Uri
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Downloads the update at the URL it is started with into the app's storage, then hands it to the
 * package installer.
 */
class DownloadService : IntentService("DownloadService") {

    override fun onHandleIntent(intent: Intent?) {
        val url = intent?.getStringExtra(URL)
        // A missing or empty URL ends the request without touching the file.
        if (url.isNullOrEmpty()) return
        val file = File(getExternalFilesDir(null) ?: filesDir, "update.apk")
        try {
            // Returning inside the inline use block exits onHandleIntent. A non-success status or
            // any exception during the copy stops the request before the installer intent, so a
            // partly written file is never handed on.
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) return
                file.outputStream().use { response.body()!!.byteStream().copyTo(it) }
            }
        } catch (e: Exception) {
            return
        }
        startActivity(Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        const val URL = "downloadUrl"

        @JvmStatic
        fun startDownloadService(context: Context?, url: String) {
            context?.startService(Intent(context, DownloadService::class.java).putExtra(URL, url))
        }
    }
}
