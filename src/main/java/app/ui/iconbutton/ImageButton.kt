/*
 * Draws a clickable icon at a fixed size through two base composables and three resource-based
 * wrappers. IconButtonWithSizeRes and IconButtonResSized resolve a drawable id and a string id and
 * call IconButtonPainter, while IconButtonVectorRes resolves only the string and calls
 * IconButtonImageVector. The two base functions differ only in which Icon overload they use: each
 * wraps IconButton, applies the size after the caller's modifier and routes clicks through its own
 * remembered ActionThrottler. The resource wrappers never pass a tint, so their icons keep
 * Color.Unspecified, under which Icon applies no tint.
 */
package app.ui.iconbutton

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp

import app.ui.util.ActionThrottler

/**
 * 项目中复用的图标按钮封装库。
 * <p>
 * 目标：
 * 1) 尽量只调用这里的方法，配合少量默认值减少参数与调用量；
 * 2) 直接复用 `IconButton` 的点击区域语义；
 * 3) 统一点击防抖策略。
 */
@Composable
fun IconButtonWithSizeRes(
    iconRes: Int,
    textRes: Int,
    sizeRes: Int,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // sizeRes is turned into a Dp by dimensionResource, so the same call can give different sizes
    // under different resource qualifiers.
    IconButtonPainter(
        onClick = onClick,
        painter = painterResource(iconRes),
        contentDescription = stringResource(textRes),
        modifier = modifier,
        enabled = enabled,
        size = dimensionResource(sizeRes),
    )
}

@Composable
fun IconButtonImageVector(
    imageVector: ImageVector,
    size: Dp,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentDescription: String? = null,
    tint: Color = Color.Unspecified,
    onClick: () -> Unit
) {
    // remember keeps one ActionThrottler for this call site while it stays in composition, so
    // successive clicks reach the same instance instead of a new one made on each recomposition.
    val throttler = remember { ActionThrottler() }
    // The size is chained after the caller's modifier, so a size already set in modifier
    // constrains it. For example, modifier = Modifier.size(24.dp) with size = 48.dp gives a 24 dp
    // button.
    IconButton(
        onClick = { throttler.runIfIntervalElapsed(onClick) },
        modifier = modifier.size(size),
        enabled = enabled
    ) {
        Icon(
            imageVector = imageVector,
            contentDescription = contentDescription,
            tint = tint
        )
    }
}

@Composable
fun IconButtonPainter(
    painter: Painter,
    size: Dp,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentDescription: String? = null,
    tint: Color = Color.Unspecified,
    onClick: () -> Unit
) {
    val throttler = remember { ActionThrottler() }
    // Each button gets its own throttler, so two buttons on screen do not share click timing.
    IconButton(
        onClick = { throttler.runIfIntervalElapsed(onClick) },
        modifier = modifier.size(size),
        enabled = enabled
    ) {
        Icon(
            painter = painter,
            contentDescription = contentDescription,
            tint = tint
        )
    }
}

@Composable
fun IconButtonResSized(
    iconRes: Int,
    textRes: Int,
    size: Dp,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // onClick is passed through unchanged, so throttling happens only once, inside
    // IconButtonPainter.
    IconButtonPainter(
        onClick = onClick,
        painter = painterResource(iconRes),
        contentDescription = stringResource(textRes),
        modifier = modifier,
        enabled = enabled,
        size = size,
    )
}

@Composable
fun IconButtonVectorRes(
    icon: ImageVector,
    textRes: Int,
    size: Dp,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    IconButtonImageVector(
        onClick = onClick,
        imageVector = icon,
        contentDescription = stringResource(textRes),
        modifier = modifier,
        enabled = enabled,
        size = size,
    )
}
