package tests.storage

import tests.composeHostRule
import android.os.Environment
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavOptionsBuilder
import app.di.AppSingletonComponent
import app.fileinfo.FileInformationScreen
import app.media.util.formatDate
import app.media.util.formatSize
import app.navigation.scope.NavScope
import app.navigation6.Labeled
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.backup.restore.ui.ui.desktop.info.FileInformationViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The file-information sheet, on the view model the component builds for a path: it shows the file's name, size and date. */
@RunWith(RobolectricTestRunner::class)
class FileInformationTest {
    private val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<App>()

    @get:Rule(order = 0)
    val host = composeHostRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val navigator = object : NavScope {
        override fun navigate(route: String, shouldCheckResumed: Boolean, builder: (NavOptionsBuilder) -> Unit) = Unit
        override fun navigateTo(direction: Labeled, shouldCheckResumed: Boolean, builder: (NavOptionsBuilder) -> Unit) = Unit
        override fun navigateUp() = false
        override fun popBackStack() = false
    }

    @Test
    fun theSheetShowsNameSizeAndDateOfTheFile() {
        val file = File(Environment.getExternalStorageDirectory(), "Download/report.pdf").apply {
            parentFile!!.mkdirs(); writeBytes(ByteArray(2048)); setLastModified(1_700_000_000_000L)
        }
        val component = app.component as AppSingletonComponent
        val viewModel = AppSingletonComponent.ViewModelC(component, null, SavedStateHandle(mapOf("filePath" to file.path)), null)
            .hiltViewModelMap.getValue(FileInformationViewModel::class.java).get() as FileInformationViewModel
        assertEquals(2048L, viewModel.uiState.size)

        compose.setContent { FileInformationScreen(navigator, viewModel, file.path) }

        compose.onNodeWithText("report.pdf").assertExists()
        compose.onNodeWithText(formatSize(2048L), substring = true).assertExists()
        compose.onNodeWithText(formatDate(1_700_000_000_000L), substring = true).assertExists()
        compose.waitForIdle()
    }
}
