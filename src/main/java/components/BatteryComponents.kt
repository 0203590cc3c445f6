package components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

/** A paragraph or a value line of the battery usage screen, in the given colour, size and font. */
@Composable
fun BodyText(text: String, color: Color, fontSize: TextUnit, fontFamily: FontFamily? = null, modifier: Modifier = Modifier) {
    Text(text = text, modifier = modifier, color = color, fontSize = fontSize, fontFamily = fontFamily)
}

/** A section heading of the battery usage screen, semi-bold, in the given size and font. */
@Composable
fun SectionTitleText(text: String, fontFamily: FontFamily?, fontSize: TextUnit, modifier: Modifier = Modifier) {
    Text(text = text, modifier = modifier, fontSize = fontSize, fontFamily = fontFamily, fontWeight = FontWeight.SemiBold)
}

/** A switch row of the battery life screen: its title at the start, the switch at the end. */
@Composable
fun SwitchRow(title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(text = title, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/** The space below a switch row. */
@Composable
fun SwitchSpacer() {
    Spacer(Modifier.height(8.dp))
}
