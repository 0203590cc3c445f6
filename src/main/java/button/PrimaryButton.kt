package button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import app.compose.text.FontWeightType
import app.compose.text.TextTypeface
import app.compose.text.toTextStyle
import res.R

/** The screen's main button, its label in [style]'s size. */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    text: String,
    style: TextTypeface = TextTypeface.BODY_1,
    contentPadding: PaddingValues = PaddingValues(vertical = dimensionResource(R.dimen.dp_12)),
    onClick: () -> Unit,
) = app.tutorial2.PrimaryButton(
    modifier = modifier,
    text = text,
    fontSize = style.toTextStyle(FontWeightType.SEMI_BOLD, Color.Unspecified).fontSize,
    contentPadding = contentPadding,
    onClick = onClick,
)
