package app.backup

import app.di.AppSingletonComponent
import app.mapper.DesktopMapper
import app.storage3.DesktopApi
import desktop.messages.MessageSerializer
import json.MoshiJsonParser

/** How the component builds the backup module's pieces. */
object BackupBindings {

    /** The backup account's and the desktop's calls, over the component's BackupApiService. */
    @JvmStatic
    fun desktopApi(component: AppSingletonComponent): DesktopApi {
        val messages = MessageSerializer()
        return BackupRepository(component.backupApiService(), MoshiJsonParser(component.moshi()), messages, DesktopMapper(messages))
    }
}
