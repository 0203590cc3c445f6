package widgets

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

/** A pane's bold title. */
@Composable
fun TitleText(text: String, fontFamily: FontFamily, maxLines: Int, overflow: TextOverflow, modifier: Modifier = Modifier) =
    Text(text, modifier, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, maxLines = maxLines, overflow = overflow)
