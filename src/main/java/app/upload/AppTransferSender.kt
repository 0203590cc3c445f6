/*
 * Moves the device's selected applications to the other side as part of a sharing session and
 * reports progress, per-package results and completion to that session. process() stores the saved
 * APPS progress in transferState, loads the applications and counts the transfer units. It then
 * takes one of three paths: a batched cloud upload driven by upload events, metadata-only JSON
 * chunks, or per-APK byte transfer that can resume an interrupted file. The helpers read
 * transferState to skip packages already listed as transferred, so they rely on process() having
 * set it first.
 */
package app.upload

import app.connection2.ConnectionSenderInfo
import app.contacts.JsonParser
import app.core2.TransferMode2
import app.mms.AppInfoSource
import app.packet.Packet
import app.packet.PacketType
import app.transfer.model.TransferAction
import app.transfer5.ApplicationDetails
import app.transfer5.CapabilityState
import app.upload.BatchPacketSender.ReconnectPolicy.canReconnect
import app.context.SharingSession
import capability.Capability
import session.TransferSessionRepository
import com.zalrozo.migration.internal.data.model.ApplicationRemote
import com.zalrozo.migration.internal.models.APKTransferDataStatus
import com.zalrozo.migration.internal.models.ApplicationModel
import com.aomta.data.migration.api.model.APKTransferMode
import io.files.FileUploadInteractor
import io.files.UploadEvent
import io.files.UploadTask
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.delay
import kotlinx.coroutines.yield
import transfer.NetworkCommunicationHelper
import transfer.PacketDataHolder
import transfer.TransferState
import transfer.TransferredDataDetails

/**
 * Sends app transfers.
 */
class AppTransferSender(
    private val applicationsRetriever: AppInfoSource,
    private val networkCommunicationHelper: NetworkCommunicationHelper,
    private val parse: JsonParser,
    private val packetDataHolder: PacketDataHolder,
    private val transferSessionRepository: TransferSessionRepository,
    private val fileBytesSender: FileBytesSender,
    private val packetSender: PacketSender,
    private val fileUploadInteractor: FileUploadInteractor
) : Processor {

    /**
     * Replaced at the start of every process() call with the APPS entry of the state. It holds the
     * package names already transferred and the object that was in progress. Null means nothing is
     * skipped or resumed.
     */
    private var transferState: TransferredDataDetails? = null

    /**
     * Returns false as soon as a checked packet send or the chosen transfer path fails. Completion
     * is reported only after the transfer succeeds.
     */
    override suspend fun process(state: TransferState, session: SharingSession): Boolean {
        transferState = state.transferredDataDetails[Capability.APPS]
        // Share sessions always send APK bytes. Clone sessions use the mode stored in the session
        // repository.
        val mode = when (state) {
            is TransferState.ShareState -> APKTransferMode.APK_MODE_SIZE
            is TransferState.CloneState -> transferSessionRepository.getApkTransferMode()
        }

        val apps = fetchApplications(state)
        // Used as the total in the Start notification, so it is a byte sum or an application count
        // depending on the mode and platform.
        val totalItems = countTransferUnits(mode, apps)

        // Notify transfer start
        if (state.transferTypeMode.canReconnect(transferState)) {
            // The Start notification and start packet are issued only when canReconnect on the
            // transfer type mode returns true for the saved APPS details.
            session.onCapabilityStateChanged(CapabilityState.Start(Capability.APPS, totalItems))
            if (state.mode is TransferMode2.LocalTransfer) {
                val success = packetSender.a(
                    state.mode,
                    Packet(PacketType.PCK_START_APP_SHARING, totalItems.toString())
                )
                // If packetSender.a returns false here, no application is processed.
                if (!success) return false
            }
        }

        // Execute transfer
        val success = if (state is TransferState.ShareState && state.mode is TransferMode2.Remote) {
            // Only share sessions in Remote mode take the cloud upload path. Clone sessions in
            // Remote mode go through transferByMode.
            uploadRemoteFiles(state, apps, session)
        } else {
            transferByMode(state, apps, mode, session)
        }

        if (!success) return false

        // Completed is reported with 0L, not with the unit count.
        session.onCapabilityStateChanged(CapabilityState.Completed(Capability.APPS, 0L))

        if (state.mode is TransferMode2.LocalTransfer) {
            // The count sent is apps.size, which includes packages that were skipped as already
            // transferred.
            packetSender.a(state.mode, Packet(PacketType.PCK_END_APP_SHARING, apps.size.toString()))
        }

        return true
    }

    /* ---------------- COUNTING ---------------- */

    private fun countTransferUnits(
        mode: APKTransferMode,
        list: List<ApplicationDetails>
    ): Long {
        // Byte totals are used only on Android in size mode. For example, three apps of sizes 10,
        // 20 and 30 give 60 in size mode and 3 in list mode. Any other platform always gets the
        // app count.
        return if (packetDataHolder.isAndroid()) {
            when (mode) {
                APKTransferMode.APK_MODE_LIST -> list.size.toLong()
                APKTransferMode.APK_MODE_SIZE -> list.sumOf { it.size }
            }
        } else {
            list.size.toLong()
        }
    }

    /* ---------------- TRANSFER MODES ---------------- */

    private suspend fun transferByMode(
        state: TransferState,
        apps: List<ApplicationDetails>,
        mode: APKTransferMode,
        session: SharingSession
    ): Boolean {

        // Package names finished in an earlier run. It is empty when there is no saved APPS entry.
        val transferred = transferState?.transferredDetails ?: emptyList()

        return when (mode) {
            // List mode sends only application metadata and no APK bytes.
            APKTransferMode.APK_MODE_LIST ->
                sendApplicationModels(
                    apps.map { it.toApplicationModel() },
                    transferred,
                    session
                )

            APKTransferMode.APK_MODE_SIZE ->
                sendApplicationsData(
                    state,
                    apps,
                    transferred,
                    session
                )
        }
    }

    /* ---------------- FETCH ---------------- */

    private suspend fun fetchApplications(state: TransferState): List<ApplicationDetails> {
        return when (state) {
            is TransferState.ShareState -> {
                // Paths of the files stored for APPS. A missing entry passes an empty list to
                // loadApplications.
                val stored = state.filesByCapability[Capability.APPS]?.map { it.path } ?: emptyList()
                applicationsRetriever.loadApplications(stored)
            }
            is TransferState.CloneState ->
                applicationsRetriever.filterApplications(
                    transferSessionRepository.getSelectedApps()
                )
        }
    }

    /* ---------------- REMOTE UPLOAD ---------------- */

    private suspend fun uploadRemoteFiles(
        state: TransferState.ShareState,
        apps: List<ApplicationDetails>,
        session: SharingSession
    ): Boolean {

        // The caller routes here only when state.mode is Remote, so the cast holds.
        @Suppress("UNCHECKED_CAST")
        val remote = state.mode as TransferMode2.Remote
        val transferred = transferState?.transferredDetails ?: emptyList()

        // Packages already transferred are skipped. If every package was skipped, the upload
        // counts as successful.
        val pending = apps.filterNot { transferred.contains(it.packageName) }
        if (pending.isEmpty()) return true

        // Only existing APK files are kept. The size of this list is also the failure count used
        // when the whole batch fails.
        val allFiles = pending.flatMap { it.apkPaths }
            .map { File(it) }
            .filter { it.exists() }

        if (allFiles.isEmpty()) return true

        // One upload task is built per APK path, named with buildApkFileName. Tasks whose file is
        // missing are dropped.
        val uploadTasks = pending.flatMap { app ->
            app.apkPaths.map { path ->
                val raw = path.substringAfterLast(File.separator)
                UploadTask.ApkFileTask(
                    file = File(path),
                    uniqueCloudFileName = app.buildApkFileName(raw),
                    appName = app.name,
                    packageName = app.packageName,
                    versionName = app.versionName,
                    versionCode = app.versionCode
                )
            }
        }.filter { it.file.exists() }

        if (uploadTasks.isEmpty()) return true

        // Lets a file event be traced back to its package. If two packages list the same path,
        // toMap keeps the last one.
        val pathToPackage = pending.flatMap { app ->
            app.apkPaths.map { it to app.packageName }
        }.toMap()

        // The set of APK paths a package needs before it can be reported.
        val packageFiles = pending.associate { app ->
            app.packageName to app.apkPaths.toSet()
        }

        // Packages already passed to session.stream, so each is reported at most once.
        val completed = mutableSetOf<String>()
        // Maps each finished file path to its storage key, or to the failure marker.
        val statusMap = ConcurrentHashMap<String, String>()
        // Last byte count reported per file path, used to turn percentages into deltas.
        val perFile = mutableMapOf<String, Long>()

        // Counts failed files. Any value other than zero makes the upload return false.
        var failed = 0

        // Events are handled one at a time as the flow emits them. The channel id comes from the
        // remote mode's data cast to ConnectionSenderInfo.
        fileUploadInteractor.uploadTasks(
            channelId = (remote.data as ConnectionSenderInfo).channelId,
            contentType = Capability.APPS.key,
            tasks = uploadTasks
        ).collect { event ->
            when (event) {

                is UploadEvent.FileUploadStarted -> {
                    // A start event reports zero bytes, keyed by file path rather than package
                    // name.
                    session.onProgress(Capability.APPS, event.file.path, bytes = 0L)
                }

                is UploadEvent.FileUploadProgress -> {
                    // Progress for a path that has no task is ignored.
                    val task = uploadTasks.find { it.file.path == event.file.path } ?: return@collect
                    val packageName = task.packageName
                    val previous = perFile[event.file.path] ?: 0L
                    // Converts a percentage into bytes. For example, a 1000-byte file at 40% gives
                    // 400. If 250 was reported before, the delta is 150.
                    val current = (event.file.length() * (event.progress / 100.0)).toLong()

                    val delta = current - previous
                    // A repeated or lower percentage gives no delta, so progress never goes
                    // backwards.
                    if (delta <= 0) return@collect

                    // Progress is reported under the package name, summed across its APK files.
                    session.onProgress(Capability.APPS, packageName, delta)
                    perFile[event.file.path] = current
                }

                is UploadEvent.FileUploadSuccess -> {
                    // Any stored value other than the failure marker counts as success when the
                    // package is checked.
                    statusMap[event.file.path] = event.s3Key
                    uploadApplicationIfReady(
                        pathToPackage,
                        completed,
                        packageFiles,
                        pending.associateBy { it.packageName },
                        session,
                        statusMap,
                        event.file.path
                    )
                }

                is UploadEvent.FileUploadFailed -> {
                    // Failures are recorded as a status too, so the package can still be reported
                    // once all of its files have an outcome.
                    statusMap[event.file.path] = "UPLOAD_FAILED"
                    failed++
                    uploadApplicationIfReady(
                        pathToPackage,
                        completed,
                        packageFiles,
                        pending.associateBy { it.packageName },
                        session,
                        statusMap,
                        event.file.path
                    )
                }

                is UploadEvent.BatchCompletionFailed -> {
                    // A batch failure forces a false result, even if every single file reported
                    // success.
                    failed = allFiles.size
                }

                // Sweeps every pending package with the same readiness check as
                // uploadApplicationIfReady. This reports any complete package that a per-file
                // event did not already report.
                UploadEvent.Idle -> {
                    pending.forEach { app ->
                        val pkg = app.packageName
                        if (pkg in completed) return@forEach

                        val required = packageFiles[pkg] ?: return@forEach

                        if (!required.all { statusMap.containsKey(it) }) return@forEach

                        val allSuccess = required.all { path ->
                            val status = statusMap[path]
                            status != null && status != "UPLOAD_FAILED"
                        }

                        // Passes the package name as file and path only if every file succeeded.
                        // Otherwise both are null.
                        session.stream(
                            dataType = Capability.APPS,
                            file = if (allSuccess) pkg else null,
                            path = if (allSuccess) pkg else null,
                            ancestorPath = pkg,
                            fileSize = app.size
                        )

                        completed.add(pkg)
                    }
                }
            }
        }
        // True only when no file failed and the batch did not fail.
        return failed == 0
    }
    companion object {
        /**
         * Reports the package that owns filePath once every one of its paths has a status. For
         * example, a package with a base and a split file returns early on the first success,
         * because the split has no status yet. On the second success it streams and is marked
         * completed. Any missing lookup returns quietly.
         */
        suspend fun uploadApplicationIfReady(
            pathToPackage: Map<String, String>,
            completed: MutableSet<String>,
            packageFiles: Map<String, Set<String>>,
            packageMap: Map<String, ApplicationDetails>,
            session: SharingSession,
            statusMap: ConcurrentHashMap<String, String>,
            filePath: String
        ) {
            val packageName = pathToPackage[filePath] ?: return
            if (packageName in completed) return
            val required = packageFiles[packageName] ?: return
            if (!required.all { statusMap.containsKey(it) }) return
            val allSuccess = required.all { path ->
                statusMap[path] != null && statusMap[path] != "UPLOAD_FAILED"
            }
            val app = packageMap[packageName] ?: return
            session.stream(
                dataType = Capability.APPS,
                file = if (allSuccess) packageName else null,
                path = if (allSuccess) packageName else null,
                ancestorPath = packageName,
                fileSize = app.size
            )
            completed.add(packageName)
        }
    }
    /* ---------------- LOW-LEVEL SEND ---------------- */

    private suspend fun sendApplicationModels(
        list: List<ApplicationModel>,
        transferred: List<String>,
        session: SharingSession
    ): Boolean {

        // Packages listed as already transferred are left out.
        val pending = list.filter { !transferred.contains(it.packageName) }

        // Sends 25 models per packet, so 60 pending apps go out as chunks of 25, 25 and 10.
        // yield() lets the coroutine be cancelled between chunks.
        pending.chunked(25).forEach { chunk ->
            yield()

            val payload = parse.listToJson(chunk, ApplicationModel::class.java)
            val packet = Packet(
                PacketType.PCK_APP_DATA,
                payload.toByteArray()
            )

            // Stops at the first failed send. Chunks sent before it stay reported.
            if (!networkCommunicationHelper.sendPacket(packet)) return false

            // Every package in the chunk is reported as both succeeded and saved.
            session.report(
                type = Capability.APPS,
                succeeded = chunk.map { it.packageName },
                saved = chunk.map { it.packageName },
                failed = null
            )

            // Pauses 5 ms between chunks.
            delay(5)
        }

        return true
    }

    /**
     * For each pending app, local mode sends a start packet, then for each APK a path packet, a
     * START status, the file bytes and an END status, then an end packet. Remote mode sends the
     * bytes and then one application record listing the uploaded files. Each app is streamed to
     * the session when it finishes.
     */
    private suspend fun sendApplicationsData(
        state: TransferState,
        apps: List<ApplicationDetails>,
        transferred: List<String>,
        session: SharingSession
    ): Boolean {

        // The in-progress id holds the package and file path separated by a newline. Without a
        // newline, first and last are both the whole id.
        val ids = transferState?.currentObjectDetail?.id?.split("\n")
        val currentPkg = ids?.first()
        val currentPath = ids?.last()

        val pending = apps.filterNot { transferred.contains(it.packageName) }

        pending.forEach { app ->

            yield()

            // Resume an interrupted application from the file that was in progress
            val paths =
                if (currentPkg == app.packageName)
                    // With paths [base, split1, split2] and split1 in progress, the app resumes at
                    // [split1, split2]. If no path matches, the list comes out empty.
                    app.apkPaths.dropWhile { it != currentPath }
                else
                    app.apkPaths

            // Only an app that was not in progress gets a start packet.
            if (currentPkg != app.packageName) {
                val packet = Packet(
                    PacketType.PCK_START_APP_DATA,
                    parse.toJson(app.toApplicationModel())
                )
                if (state.mode is TransferMode2.LocalTransfer) {
                    // In Remote mode no start packet is sent.
                    if (!packetSender.a(state.mode, packet)) return false
                }
            }

            val splits = mutableListOf<ApplicationRemote.SplitApplication>()

            var hadFailures = false

            for (apkPath in paths) {

                val raw = apkPath.substringAfterLast(File.separator)
                val apkFileName = app.buildApkFileName(raw)
                // Zero for every file except the one being resumed.
                var size = 0L

                // The path and START packets go only to files that were not already in progress.
                if (apkPath != currentPath) {

                    if (state.mode is TransferMode2.LocalTransfer) {
                        val sent = packetSender.a(
                            state.mode,
                            Packet(
                                PacketType.PCK_ASSET_FILE_PATH,
                                "${app.packageName}\n$apkPath"
                            )
                        )
                        if (!sent) return false
                    }

                    if (state.mode is TransferMode2.LocalTransfer) {
                        val sent = packetSender.a(
                            state.mode,
                            Packet(
                                PacketType.PCK_APP_DATA_STATUS,
                                parse.toJson(
                                    APKTransferDataStatus(
                                        apkFileName,
                                        TransferAction.START,
                                        File(apkPath).length()
                                    )
                                )
                            )
                        )
                        if (!sent) return false
                    }
                } else {
                    // The resumed file passes its saved size as byteSent.
                    size = transferState?.currentObjectDetail?.size ?: 0L
                }

                // The second value is the path returned for the sent file. In Remote mode, null
                // means that file failed.
                val path = fileBytesSender.sendFileBytes(
                    mode = state.mode,
                    capability = Capability.APPS,
                    filepath = apkPath,
                    packetType = PacketType.PCK_APP_DATA,
                    callback = session,
                    byteSent = size,
                ).second

                if (state.mode is TransferMode2.Remote) {
                    // hadFailures is set only in Remote mode.
                    if (path == null) {
                        hadFailures = true
                        // Skip the remaining files of this application
                        break
                    }
                    // Records each uploaded file with its local and remote path for the
                    // application record.
                    splits.add(
                        ApplicationRemote.SplitApplication(
                            name = apkFileName,
                            size = File(apkPath).length(),
                            path = apkPath,
                            remotePath = path
                        )
                    )
                }

                // The END status follows the bytes of each file.
                if (state.mode is TransferMode2.LocalTransfer) {
                    val sent = packetSender.a(
                        state.mode,
                        Packet(
                            PacketType.PCK_APP_DATA_STATUS,
                            parse.toJson(
                                APKTransferDataStatus(
                                    apkFileName,
                                    TransferAction.END,
                                    File(apkPath).length()
                                )
                            )
                        )
                    )
                    if (!sent) return false
                }
            }

            // Local mode closes each app with a "true" end packet. In Remote mode the application
            // record lists only the files that uploaded before any failure.
            if (state.mode is TransferMode2.LocalTransfer) {
                val sent = packetSender.a(
                    state.mode,
                    Packet(PacketType.PCK_END_APP_DATA, "true")
                )
                if (!sent) return false
            } else {
                packetSender.a(
                    state.mode,
                    Packet(
                        PacketType.APPLICATION_DATA,
                        parse.toJson(app.toApplicationRemote(splits))
                    )
                )
            }

            // Streams once per app, with null file and path if any file of that app failed.
            session.stream(
                dataType = Capability.APPS,
                file = if (hadFailures) null else app.packageName,
                path = if (hadFailures) null else app.packageName,
                ancestorPath = app.packageName,
                fileSize = app.size
            )
        }

        // Reached only when no checked send failed.
        return true
    }


    /**
     * Builds a file name with dots replaced. For example, package a.b, file base.apk, version 1.2
     * and code 5 give a_b_base_apk_1_2(5).apk.
     */
    private fun ApplicationDetails.buildApkFileName(rawApkFileName: String): String =
        ("$packageName" +
                "_$rawApkFileName" +
                "_$versionName" +
                "($versionCode)")
            .replace(".", "_") + ".apk"

    /**
     * Metadata only; used for list-mode chunks and for start packets.
     */
    private fun ApplicationDetails.toApplicationModel() =
        ApplicationModel(
            name = name,
            packageName = packageName,
            versionName = versionName,
            versionCode = versionCode,
            size = size
        )

    /**
     * Adds the app's path, the APPS content type key and its uploaded split files to the metadata.
     */
    private fun ApplicationDetails.toApplicationRemote(
        splits: List<ApplicationRemote.SplitApplication>
    ) = ApplicationRemote(
        name = name,
        packageName = packageName,
        versionName = versionName,
        versionCode = versionCode,
        size = size,
        path = path,
        contentType = Capability.APPS.key,
        splitApplications = splits
    )
}
