/*
 * Reports whether a package is installed by asking the package manager for its info and treating a
 * returned value as installed.
 */
package app.packages

import android.content.Context
import android.content.pm.PackageManager
import app.packages.api.AppInstallChecker
import app.packages.api.OsVersionChecker

class PackageChecker(
  private val context: Context,
  private val osVersionChecker: OsVersionChecker
) : AppInstallChecker {

  // Any failure while reading the package info counts as "not installed".
  override fun isPackageInstalled(packageName: String): Boolean = try {
    // The flags-object overload is chosen when supported; otherwise the deprecated int overload is
    // used.
    if (osVersionChecker.supportsPackageInfoFlags()) {
      context.packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
    } else {
      @Suppress("DEPRECATION")
      context.packageManager.getPackageInfo(packageName, 0)
    }
    true
  } catch (e: Throwable) {
    false
  }
}
