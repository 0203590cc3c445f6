/*
 * App Startup initializer that runs NotifyChannelHelper.init with the given context and returns
 * that helper object; it declares no dependencies.
 */
package com.zalrozo.apk.installer

import android.content.Context
import app.notify.NotifyChannelHelper
import androidx.startup.Initializer

internal class SimpleInstallerInitializer : Initializer<NotifyChannelHelper> {
  override fun create(context: Context): NotifyChannelHelper {
    NotifyChannelHelper.init(context)
    return NotifyChannelHelper
  }
  override fun dependencies() = emptyList<Class<out Initializer<*>>>()
}
