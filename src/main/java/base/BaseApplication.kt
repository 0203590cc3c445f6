package base

import android.app.Application
import com.brabedor.datatransferapp.filesharing.AppInjector

/**
 * The app's Application base: before the app's own start-up it injects the application's members,
 * as a generated application base would.
 */
abstract class BaseApplication : Application() {

    override fun onCreate() {
        AppInjector.inject(this)
        super.onCreate()
    }
}
