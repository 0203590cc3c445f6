package tests.injection

import android.app.Application
import androidx.activity.ComponentActivity
import app.di.AppSingletonComponent
import injection.components.ActivityComponentManager
import injection.components.SingletonProvider
import injection.modules.AndroidContextHolder
import internal.ComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retained.ActivityRetainedViewModelBuilder

/** The Application shape base.BaseApplication takes: it holds the singleton component. */
class ComponentApp : Application(), ComponentManager, componentholders.ComponentProvider {
    private val components = SingletonProvider { AppSingletonComponent(AndroidContextHolder(this)) }
    override fun getComponent(): Any = components.component
}

@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentApp::class)
class InjectionRuntimeTest {

    @Test
    fun activityComponentHangsOffTheAppComponentAndIsBuiltOnce() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val manager = ActivityComponentManager(activity)
        val component = manager.generatedComponent() as AppSingletonComponent.ActivityC
        assertSame(activity, component.activity)
        assertSame((activity.application as ComponentApp).component, component.singletonC)
        assertSame(activity.application, component.singletonC.application())
        assertSame(component, manager.generatedComponent())
    }

    @Test
    fun retainedComponentSurvivesRecreationAndIsClearedWithTheActivity() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val first = ActivityComponentManager(controller.get()).generatedComponent() as AppSingletonComponent.ActivityC
        controller.recreate()
        val second = ActivityComponentManager(controller.get()).generatedComponent() as AppSingletonComponent.ActivityC
        assertNotSame(first, second)
        assertSame(first.retainedC, second.retainedC)

        var cleared = 0
        second.retainedC.retainedLifecycle().addOnClearedListener { cleared++ }
        controller.pause().stop().destroy()
        assertEquals(1, cleared)
        assertTrue((second.retainedC.retainedLifecycle() as ActivityRetainedViewModelBuilder).cleared)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InjectionWithoutAppComponentTest {

    @Test(expected = IllegalStateException::class)
    fun activityOfAPlainApplicationGetsNoComponent() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        ActivityComponentManager(activity).generatedComponent()
    }
}
