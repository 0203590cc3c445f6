package app.components.share

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import app.font.interFontFamily

/** A file's type icon with its name below, for files that have no preview. */
@Composable
fun FileIconWithName(modifier: Modifier = Modifier, @DrawableRes icon: Int, name: String, maxLines: Int = 1) {
    Column(modifier, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Image(painterResource(icon), contentDescription = null, modifier = Modifier.weight(1f, fill = false))
        Text(name, maxLines = maxLines, overflow = TextOverflow.Ellipsis, fontSize = 10.sp, fontFamily = interFontFamily, textAlign = TextAlign.Center)
    }
}
