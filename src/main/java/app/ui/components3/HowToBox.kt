package app.ui.components3

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

/** The "how it works" action of an app bar: the item's icon, which runs the item's onClick. */
@Composable
fun HowToBox(item: HowToItem, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.clickable(onClick = item.onClick),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(item.icon),
            contentDescription = stringResource(item.contentDescription),
        )
    }
}
