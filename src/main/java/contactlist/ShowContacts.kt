package contactlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.tutorial2.PrimaryButton
import app.ui.components3.WindowCategory
import app.ui.components3.isMobile

/**
 * The show-contacts body: the list [content], a spinner over it while loading, and below it the
 * action button (delete or merge) once something is selected, when the action allows it.
 */
@Composable
fun ShowContacts(
    modifier: Modifier = Modifier,
    isLoading: Boolean,
    isSelecting: Boolean,
    actionText: String,
    onDelete: () -> Unit,
    showDeleteButton: Boolean,
    windowCategory: WindowCategory,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(modifier) {
        Box(Modifier.fillMaxWidth().weight(1f)) {
            Column(Modifier.fillMaxSize(), content = content)
            if (isLoading) CircularProgressIndicator(Modifier.align(Alignment.Center))
        }
        if (isSelecting && showDeleteButton) {
            PrimaryButton(
                modifier = Modifier.fillMaxWidth().padding(if (windowCategory.isMobile()) 12.dp else 16.dp),
                text = actionText,
                onClick = onDelete,
            )
        }
    }
}
