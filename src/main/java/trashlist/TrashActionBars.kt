package trashlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources3.StringResourceIds

/** The trash preview's actions in portrait: restore the selection or delete it for good. */
@Composable
fun TrashBottomBar(onRestoreClick: () -> Unit, onDeleteClick: () -> Unit) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
        TextButton(onClick = onRestoreClick) { Text(stringResource(StringResourceIds.restore)) }
        TextButton(onClick = onDeleteClick) { Text(stringResource(StringResourceIds.btn_delete)) }
    }
}

/** The same two actions down the side, for landscape. */
@Composable
fun TrashSideBar(onRestoreClick: () -> Unit, onDeleteClick: () -> Unit) {
    Column(Modifier.fillMaxHeight(), verticalArrangement = Arrangement.SpaceEvenly, horizontalAlignment = Alignment.CenterHorizontally) {
        TextButton(onClick = onRestoreClick) { Text(stringResource(StringResourceIds.restore)) }
        TextButton(onClick = onDeleteClick) { Text(stringResource(StringResourceIds.btn_delete)) }
    }
}
