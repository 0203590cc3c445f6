package unnamed

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources3.R
import app.ui.theme2.AppTheme
import app.font.appFontFamily

/**
 * A battery-style [Card] that displays a [percent] value with an animated fill
 * (battery body), an optional charging icon and a percentage label.
 *
 * @param modifier Layout modifier applied to the outer [Card].
 * @param percent Battery percentage 0–100 rendered as a filled portion and text label.
 * @param isCharging When true the [chargingIcon] is shown above the percentage.
 * @param chargingIcon Painter for the charging indicator icon.
 * @param fillBackground Color of the animated battery-fill body.
 * @param cardColor Background color of the outer card.
 * @param fillPadding Padding around the battery-fill area.
 * @param fillCornerRadius Corner radius of the battery fill.
 * @param cornerRadius Corner radius of the card and its shadow.
 */
@Composable
public fun BatteryIndicatorCard(
    modifier: Modifier = Modifier,
    percent: Float = 90f,
    isCharging: Boolean = false,
    chargingIcon: Painter = painterResource(oe.R.drawable.ic_charging_light),
    fillBackground: Color = Color(0xFF64B5F6),
    cardColor: Color = Color.Unspecified,
    fillPadding: Dp = 4.dp,
    fillCornerRadius: Dp = 14.dp,
    cornerRadius: Dp = 17.dp,
) {
    // Animates between targets over one second. On first composition it starts at percent, so the
    // first value shows without animating.
    val animatedPercent by animateFloatAsState(
        targetValue = percent,
        animationSpec = tween(durationMillis = 1000),
        label = "BatteryFillAnimation"
    )

    // Chosen from the target percent, not the animated one, so the colours switch at once while
    // the number is still counting.
    val textColorRes =
        if (percent >= 80f) R.color.white
        else R.color.black

    // The shadow comes from this modifier with custom ambient and spot colours. The card's own
    // elevation is 0, so only one shadow is drawn, and both use the same shape.
    Card(
        modifier = modifier.shadow(
            elevation = AppTheme.dimens.cardElevation,
            shape = RoundedCornerShape(cornerRadius),
            ambientColor = colorResource(R.color.blue_opt_20),
            spotColor = colorResource(R.color.blue_opt_20)
        ),
        shape = RoundedCornerShape(cornerRadius),
        colors = CardDefaults.cardColors(containerColor = cardColor),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        // The fill layer is declared first so the Column draws over it.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Padding insets the fill from the card edges by fillPadding.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(fillPadding)
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(animatedPercent / 100f)
                        .align(Alignment.BottomCenter)
                        .background(
                            fillBackground,
                            RoundedCornerShape(fillCornerRadius, fillCornerRadius, fillCornerRadius, fillCornerRadius)
                        )
                )
            }

            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (isCharging) {
                    // Below 80 the icon uses a faint tint rather than the text's black.
                    val iconTint = colorResource(if (percent >= 80f) R.color.white else R.color.black_opt_30)
                    Icon(
                        painter = chargingIcon,
                        contentDescription = "Charging",
                        modifier = Modifier.size(AppTheme.dimens.iconSize),
                        tint = iconTint
                    )
                    Spacer(Modifier.height(8.dp))
                }

                Text(
                    text = "${animatedPercent.toInt()}%",
                    color = colorResource(textColorRes),
                    fontSize = 33.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = appFontFamily
                )

                Spacer(Modifier.height(8.dp))

                Text(
                    text = stringResource(R.string.battery),
                    color = colorResource(textColorRes),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = appFontFamily
                )
            }
        }
    }
}
