package parts.nc

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.navigation.result.ResultBackNavigator
import app.navigation.result.ResultState
import app.navigation.result.resultBackNavigator
import app.navigation.result.resultRecipient
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A screen that opens the permission screen hears its answer once, or Canceled when the user just goes back. */
@RunWith(RobolectricTestRunner::class)
class NavigationResultTest {

    private object PermissionRoute

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    @Test
    fun answerReachesTheOpeningScreenOnceAndGoingBackIsCanceled() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val results = mutableListOf<ResultState<Boolean>>()
        lateinit var nav: NavHostController
        lateinit var back: ResultBackNavigator<Boolean>
        activity.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = "home") {
                composable("home") { entry ->
                    resultRecipient(entry, PermissionRoute::class, NavType.BoolType).onNavResult { results += it }
                }
                composable("permission") { entry ->
                    back = resultBackNavigator(PermissionRoute::class, NavType.BoolType, nav, entry)
                }
            }
        }
        idle()

        nav.navigate("permission")
        idle()
        back.navigateBackWithResult(true)
        idle()
        assertEquals(listOf<ResultState<Boolean>>(ResultState.Value(true)), results)

        nav.navigate("permission")
        idle()
        nav.popBackStack()
        idle()
        assertEquals(listOf(ResultState.Value(true), ResultState.Canceled), results)
    }
}
