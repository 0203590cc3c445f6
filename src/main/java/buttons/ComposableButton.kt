package buttons

import androidx.annotation.DimenRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp

/** A button of the given height and corner radius, its label padded by the given dimensions. */
@Composable
fun ComposableButton(
    text: String,
    modifier: Modifier,
    height: Dp,
    enabled: Boolean,
    cornerRadius: Dp,
    @DimenRes paddingStart: Int,
    @DimenRes paddingTop: Int,
    @DimenRes paddingEnd: Int,
    @DimenRes paddingBottom: Int,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    onClick: () -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = modifier.height(height),
        enabled = enabled,
        shape = RoundedCornerShape(cornerRadius),
        colors = colors,
        contentPadding = PaddingValues(
            dimensionResource(paddingStart), dimensionResource(paddingTop), dimensionResource(paddingEnd), dimensionResource(paddingBottom),
        ),
    ) {
        Text(text)
    }
}
