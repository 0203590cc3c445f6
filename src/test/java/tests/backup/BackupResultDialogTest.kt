package tests.backup

import androidx.test.core.app.ApplicationProvider
import app.backup.dialog.BackupDialogProvider
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import strings.StringResource

/** The desktop backup's end: what it says for the files sent, those the desktop already had, and a shortfall. */
@RunWith(RobolectricTestRunner::class)
class BackupResultDialogTest {

    private val dialogs = BackupDialogProvider(StringResource(ApplicationProvider.getApplicationContext<App>()))

    private fun text(dialog: DialogConfiguration) = dialog.title to dialog.description

    @Test
    fun `the result tells a full backup from one the desktop partly or wholly had, and a shortfall is an error`() {
        assertEquals("Backup successfully completed" to null, text(dialogs.backupResultDialog(3, 3, 3) {}))
        assertEquals(null to "All of the selected data was already backed up.", text(dialogs.backupResultDialog(4, 0, 0) {}))
        assertEquals(null to "Some of your selected data was already backed up; the rest is backed up now.",
            text(dialogs.backupResultDialog(5, 3, 3) {}))
        assertEquals("Error" to "Some error occurred. Please try again later.", text(dialogs.backupResultDialog(5, 2, 3) {}))
    }
}
