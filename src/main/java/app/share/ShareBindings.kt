package app.share

import android.app.Activity
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.fileimport.DirectoryProvider
import app.fileimport.FileManager
import app.fileimport.SharedFileProvider
import app.files.FileUtil
import com.brabedor.datatransferapp.filesharing.App

/** The share module's objects as the injection graph hands them to its activities. */
object ShareBindings {
    /** Opens received files in other apps through the app's file provider. */
    @JvmStatic
    fun fileSharer(activity: Activity): FileSharer {
        val component = (activity.application as App).component as AppSingletonComponent
        val directories = DirectoryProvider(activity)
        val uris = SharedFileProvider(activity, directories, FileManager(directories, FileUtil()), FileUtil(), component.errorReporter())
        return FileSharer(activity, DispatcherProvider(), uris, ActivityNavigator(activity))
    }
}
