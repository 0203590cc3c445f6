package tests.uikit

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
import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.permission.PermissionScreenProvider
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import permission2.permissionsScreen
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

    @Test
    fun `the permission screen's answer closes it and reaches the screen that asked`() {
        val results = mutableListOf<ResultState<Any?>>()
        lateinit var nav: NavHostController
        val answersYes = object : PermissionScreenProvider {
            @Composable
            override fun ShowScreen(requiredPermissions: List<PermissionType>, otherPermissions: List<PermissionType>,
                                    appType: AppType, activity: Activity, onResponseBack: (Boolean) -> Unit) {
                LaunchedEffect(Unit) { onResponseBack(true) }
            }
        }
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = "home") {
                composable("home") { entry ->
                    resultRecipient(entry, AskScreen::class, NavType.BoolType).onNavResult { results += it }
                }
                composable("ask") { entry ->
                    @Suppress("UNCHECKED_CAST")
                    permissionsScreen(arrayOf(PermissionType.PUSH_NOTIFICATIONS), null, AppType.DEFAULT,
                        resultBackNavigator(AskScreen::class, NavType.BoolType, nav, entry) as ResultBackNavigator<Boolean>, answersYes)
                }
            }
        }
        nav.navigate("ask"); shadowOf(Looper.getMainLooper()).idle()
        assertEquals("home", nav.currentDestination?.route)
        assertEquals(listOf<ResultState<Any?>>(ResultState.Value(true)), results)
    }
}
