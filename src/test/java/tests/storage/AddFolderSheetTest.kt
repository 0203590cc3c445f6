package tests.storage

import tests.composeHostRule
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import addfolder.AddFolderNavArgs
import app.di.AppSingletonComponent
import app.ui.components3.rememberWindowSize
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.melnolia.presentation.file_explorer.add_folder.AddFolderScreen
import com.zalrozo.beam.melnolia.presentation.file_explorer.add_folder.AddFolderViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The new-folder sheet: the typed name goes back to the screen that opened it, under that screen's result key. */
@RunWith(RobolectricTestRunner::class)
class AddFolderSheetTest {
    private val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<App>()

    @get:Rule(order = 0)
    val host = composeHostRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun theTypedNameIsHandedBackToTheExplorer() {
        val viewModel = AppSingletonComponent.ViewModelC(app.component as AppSingletonComponent, null, SavedStateHandle(), null)
            .hiltViewModelMap.getValue(AddFolderViewModel::class.java).get() as AddFolderViewModel
        lateinit var nav: NavHostController
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = "explorer") {
                composable("explorer") {}
                composable("add") {
                    AddFolderScreen(rememberWindowSize(compose.activity), AddFolderNavArgs("add_new_folder_name_key", "Photos"), nav, viewModel = viewModel)
                }
            }
        }
        compose.runOnIdle { nav.navigate("add") }

        compose.onNode(hasSetTextAction()).performTextInput("Trips")
        compose.onNodeWithText("Save").performClick()
        compose.waitForIdle()

        assertEquals("explorer", nav.currentBackStackEntry?.destination?.route)
        assertEquals("Trips", nav.currentBackStackEntry?.savedStateHandle?.get<String>("add_new_folder_name_key"))
    }
}
