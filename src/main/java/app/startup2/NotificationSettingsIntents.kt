package app.startup2

import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** This app's notification settings page. */
fun successIntent(packageName: String): Intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
    .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)

/** This app's details page, for a system that has no notification settings page to open. */
fun failureIntent(packageName: String): Intent =
    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
