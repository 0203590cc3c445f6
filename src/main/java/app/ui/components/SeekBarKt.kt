/*
 * Shows a brightness icon next to a Slider and forwards every value change to onProgressChange. It
 * also sends the last value once more when the drag ends. The thumb position comes from the value
 * argument, not from the remembered progress. A caller must therefore pass the reported value back
 * in for the thumb to move. The remembered progress only keeps the latest dragged value for the
 * finishing callback.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import app.ui.components3.HorizontalSpacer
import icons.R as IconR
import dimens.R as DimenR
import palette.R as ColorR

@Composable
fun SeekBar(
    modifier: Modifier,
    range: ClosedFloatingPointRange<Float> = 0f..255f,
    steps: Int = 0,
    value: Float = 0f,
    onProgressChange: (Float) -> Unit,
) {
    // Seeded from value on first composition only. remember has no key here, so later changes to
    // value do not reset it.
    var progress by remember { mutableStateOf(value) }
    val icon = painterResource(IconR.drawable.ic_brightness)

    // The row fills the width, spaces the icon and the slider around each other and centers them
    // vertically.
    Row(
        modifier.fillMaxWidth().wrapContentHeight(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.wrapContentSize()
        )

        HorizontalSpacer()

        // The default range 0 to 255 with steps 0 gives a continuous slider. A positive steps
        // count adds that many stops between the ends.
        Slider(
            value,
            {
                // The value is stored before reporting, so onValueChangeFinished can send the last
                // dragged position again.
                progress = it
                // The caller therefore gets every intermediate value, and then the final one a
                // second time when the gesture finishes.
                onProgressChange(progress)
            },
            Modifier
                .padding(vertical = dimensionResource(DimenR.dimen.dp_16))
                .height(dimensionResource(DimenR.dimen.dp_8))
                .fillMaxWidth(),
            valueRange = range,
            steps = steps,
            onValueChangeFinished = { onProgressChange(progress) },
            colors = SliderDefaults.colors(
                thumbColor = colorResource(ColorR.color.color_green),
                activeTrackColor = colorResource(ColorR.color.color_green),
                inactiveTrackColor = colorResource(ColorR.color.black_color),
            )
        )
    }
}
