package parts.p13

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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A screen opens another for a result: the value it sends back arrives once, and leaving without one reports cancelled. */
@RunWith(RobolectricTestRunner::class)
class NavigationResultTest {

    private object AskScreen

    @Test
    fun `a result sent back arrives once and a plain back reports cancelled`() {
        val results = mutableListOf<ResultState<Any?>>()
        lateinit var nav: NavHostController
        var back: ResultBackNavigator<*>? = null
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = "home") {
                composable("home") { entry ->
                    resultRecipient(entry, AskScreen::class, NavType.BoolType).onNavResult { results += it }
                }
                composable("ask") { entry -> back = resultBackNavigator(AskScreen::class, NavType.BoolType, nav, entry) }
            }
        }
        val idle = { shadowOf(Looper.getMainLooper()).idle() }

        nav.navigate("ask"); idle()
        @Suppress("UNCHECKED_CAST")
        (back as ResultBackNavigator<Boolean>).navigateBackWithResult(true); idle()
        assertEquals(listOf<ResultState<Any?>>(ResultState.Value(true)), results)

        nav.navigate("ask"); idle()
        nav.popBackStack(); idle()
        assertEquals(listOf(ResultState.Value(true), ResultState.Canceled), results)
    }
}
