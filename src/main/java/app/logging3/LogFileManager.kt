/*
 * Appends timestamped lines to one persistent log file under the app's private files directory.
 * Construction creates the folder and file. When the file is new, a header is written
 * asynchronously on an internal IO scope. The header holds the app version, the device and the
 * SDK. Appends are serialised by a mutex and run on the IO dispatcher. clearLog truncates the file
 * and then writes the header again through addLine. readLog returns the whole text. Every file
 * error is swallowed: reads then give an empty string and writes are silently lost.
 */
package app.logging3

import android.content.Context
import android.os.Build
import app.config3.AppConfiguration
import app.core.dispatch.DispatcherProvider
import app.format2.DateFormatPattern
import app.repository5.AppLogger
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import device.DeviceInfoProvider
import formatter.DateFormatter

/**
 * Provides an interface to log application activity to a physical file that is written to having the same lifespan
 * as the installation of this application.
 */

class LogFileManager(
    private val context: Context,
    private val dateFormatter: DateFormatter,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val applicationConfiguration: AppConfiguration,
    private val dispatcher: DispatcherProvider
) : AppLogger {

    /**
     * Assigned in initLogFile from init, so it is set before any public method can run.
     */
    private lateinit var logFile: File
    /**
     * SupervisorJob keeps the scope usable if one launched write fails.
     */
    private val scope = CoroutineScope(dispatcher.io + SupervisorJob())
    /**
     * Held for the whole append so that lines from concurrent callers are never interleaved.
     */
    private val mutex = Mutex()

    init {
        initLogFile()
    }

    /**
     * Truncate the log file
     */
    override suspend fun clearLog() {
        try {
            logFile.writeText("")
        } catch (e: Throwable) {
            // Ignored
        }
        // Re-adding the header keeps a cleared log starting with the version and device details.
        addLine(buildHeader(deviceLabel(deviceInfoProvider)))
    }

    /**
     * Add a line to the log file
     * @param line Line to be added
     */
    override suspend fun addLine(line: String) {
        mutex.withLock {
            withContext(dispatcher.io) {
                // Each line gets the time at which it acquired the lock, so timestamps appear in
                // file order.
                val message = dateFormatter.format(DateFormatPattern.DAY_MONTH_HOUR_MIN_SS)
                try {
                    logFile.appendText("$message $line\n")
                } catch (e: Throwable) {
                    // Ignored
                }
            }
        }
    }

    override suspend fun readLog(): String {
        return try {
            logFile.readText()
        } catch (e: Throwable) {
            ""
        }
    }

    private fun initLogFile() {
        val folderPath = context.filesDir.path + File.separator + ".logs"
        val dir = File(folderPath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        logFile = File(folderPath, "master_perm.txt")
        // The header is written only for a new file, so an existing log keeps its lines across
        // launches.
        if (!logFile.exists()) {
            logFile.createNewFile()
            // init cannot suspend, so the header is launched and may land after the constructor
            // returns.
            with(scope) {
                launch {
                    addLine(buildHeader(deviceLabel(deviceInfoProvider = deviceInfoProvider)))
                }
            }
        }
    }

    private fun deviceLabel(deviceInfoProvider: DeviceInfoProvider): String {
        return "${deviceInfoProvider.getManufacturer()} ${deviceInfoProvider.getModel()}"
    }

    /**
     * Produces three lines, e.g. "App version 1.2 ( 12 )", then "Maker Model", then "Android SDK:
     * 33 (13)", with no trailing newline.
     */
    fun buildHeader(deviceName: String): String {
        val sb = StringBuilder()
        sb.appendLine(
            "App version ${applicationConfiguration.applicationInfo.version} " +
                    "( ${applicationConfiguration.applicationInfo.versionCode} )"
        )
        sb.appendLine(deviceName)
        sb.append("Android SDK: ${Build.VERSION.SDK_INT} (${Build.VERSION.RELEASE})")
        return sb.toString()
    }
}
