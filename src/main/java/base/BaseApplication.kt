package base

import android.app.Application
import app.di.AppSingletonComponent
import com.brabedor.datatransferapp.filesharing.AppInjector
import componentholders.ComponentProvider
import dagger.hilt.internal.GeneratedComponentManager
import injection.components.SingletonProvider
import injection.modules.AndroidContextHolder
import internal.ComponentManager

/**
 * The app's Application base: it holds the app's singleton component, from which the activities,
 * fragments, view models and services get theirs, and before the app's own start-up it injects
 * the application's members, as a generated application base would.
 */
abstract class BaseApplication : Application(), ComponentManager, ComponentProvider, GeneratedComponentManager<Any> {

    private val components = SingletonProvider { AppSingletonComponent(AndroidContextHolder(this)) }

    override fun getComponent(): Any = components.component

    override fun generatedComponent(): Any = components.component

    override fun onCreate() {
        AppInjector.inject(this)
        super.onCreate()
    }
}
