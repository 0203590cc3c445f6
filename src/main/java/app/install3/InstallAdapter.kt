/*
 * Installs an app for a request and reports progress as a cold flow of status values. With a local
 * APK path, every regular file in that APK's folder tree goes to the dispatcher in one immediate
 * call, after INSTALLING is emitted. Without a path, the store page is opened instead and the flow
 * ends with NOT_INSTALLED.
 */
package app.install3

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.apk.ApkFileSource
import app.apk.ApkSource
import app.notify.Dispatcher
import app.receiver.state.AppInstallRequest
import dispatch.DispatchOptions
import dispatch.ExecutionMode
import dispatch.InstallResult
import java.io.File
import kotlin.io.walkTopDown
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class InstallAdapter : Installer {

  override suspend fun install(
    context: Context,
    request: AppInstallRequest,
  ): Flow<AppInstallRequest.InstallStatus> = flow {
    if (request.apkPath != null) {
      kotlin.runCatching {
        emit(AppInstallRequest.InstallStatus.INSTALLING)
        val apkFile = File(request.apkPath!!)
        // A path with no parent directory ends the flow right after INSTALLING, with no final
        // status emitted.
        val obbFolder = apkFile.parentFile ?: return@flow
        // walkTopDown also yields the folder itself and its subfolders. toApkFile drops those, so
        // every regular file is sent, whatever its extension.
        val allFiles = obbFolder.walkTopDown()
          .mapNotNull { it.toApkFile() }
          .toList()
          .toTypedArray()

        val options = DispatchOptions.Builder()
          .apply { setMode(ExecutionMode.IMMEDIATE) }
          .build()
        // Any other result type emits nothing, which leaves INSTALLING as the last status seen.
        when (val result = Dispatcher.instance.dispatch(*allFiles, options = options)) {
          is InstallResult.ApkSizeChanged -> emit(AppInstallRequest.InstallStatus.INSTALLED)
          is InstallResult.ApkModeChanged -> emit(AppInstallRequest.InstallStatus.NOT_INSTALLED)
        }
      }.onFailure {
        it.printStackTrace()
        emit(AppInstallRequest.InstallStatus.NOT_INSTALLED)
      }
    } else {
      // No local APK available: send the user to the store page instead
      context.startActivity(
        Intent(
          Intent.ACTION_VIEW,
          Uri.parse("market://details?id=${request.packageName}"),
        )
      )
      emit(AppInstallRequest.InstallStatus.NOT_INSTALLED)
    }
  }

  private companion object {
    private fun File.toApkFile(): ApkSource? {
      return if (isFile) {
        ApkFileSource(this)
      } else {
        null
      }
    }
  }

}
