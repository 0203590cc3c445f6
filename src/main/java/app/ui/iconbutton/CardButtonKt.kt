/*
 * Draws a tappable white card that holds a title, an optional grey subtitle and a framed icon on
 * the right. The text column takes whatever width the icon box leaves. Sizes, styles and spacing
 * have defaults from ThemeDimens and the text-style enums, and callers can override them.
 */
package app.ui.iconbutton

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import app.ui.image.ResourceImage
import app.compose.text.ComposeText as AppText
import app.compose.text.FontWeightType
import app.ui.text.TextConfig
import app.ui.text.TextStyleType
import app.ui.theme2.ThemeDimens

@Composable
fun CardButton(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    titleStyle: TextStyleType = TextStyleType.H6,
    titleWeight: FontWeightType = FontWeightType.BOLD,
    subtitleStyle: TextStyleType = TextStyleType.CAPTION,
    subtitleWeight: FontWeightType = FontWeightType.REGULAR,
    cornerRadius: Dp = ThemeDimens.dimens.mediumSpacing,
    contentPadding: PaddingValues = PaddingValues(
        horizontal = ThemeDimens.dimens.mediumSpacing,
        vertical = ThemeDimens.dimens.smallSpacing
    ),
    innerPadding: PaddingValues = PaddingValues(
        horizontal = ThemeDimens.dimens.iconPaddingHorizontal,
        vertical = ThemeDimens.dimens.iconPaddingVertical
    ),
    iconRes: Int,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(2.dp),
    iconSize: Dp = ThemeDimens.dimens.iconSize,
    onClick: () -> Unit,
) {
    // The caller's modifier comes first, so its size rules apply before the 70dp height cap and
    // the blue-tinted shadow. The shadow and the Card's own elevation both use cardElevation, and
    // both shapes use the same cornerRadius so their outlines line up.
    Card(
        onClick = onClick,
        modifier = modifier
            .heightIn(max = 70.dp)
            .shadow(
                elevation = ThemeDimens.dimens.cardElevation,
                shape = RoundedCornerShape(cornerRadius),
                ambientColor = colorResource(R.color.blue),
                spotColor = colorResource(R.color.blue)
            ),
        shape = RoundedCornerShape(cornerRadius),
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.white)),
        elevation = CardDefaults.cardElevation(defaultElevation = ThemeDimens.dimens.cardElevation)
    ) {
        // Items are vertically centred, so a card with only a title keeps the title level with the
        // icon. The smallSpacing gap sits between the text column and the icon box.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.smallSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the icon box be measured first, and the column gets the width that
            // is left. A long title therefore shrinks the text area, not the icon.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight(),
                verticalArrangement = verticalArrangement
            ) {
                AppText(
                    TextConfig(title, titleStyle, titleWeight),
                    Modifier.fillMaxWidth()
                )
                // The subtitle row is skipped only when subtitle is null. An empty string is still
                // passed to AppText.
                subtitle?.let {
                    // The subtitle has no fillMaxWidth, unlike the title, and is drawn in
                    // dark_grey.
                    AppText(
                        TextConfig(it, subtitleStyle, subtitleWeight, R.color.dark_grey)
                    )
                }
            }

            // The shadow is drawn with clip = false before clip(), so it stays outside the rounded
            // corners while the white background is cut to them. aspectRatio(0.8f) makes width 0.8
            // times height, so a 50dp-tall box is 40dp wide. innerPadding is applied after that,
            // so it shrinks the icon area inside the box rather than growing the box.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .shadow(
                        elevation = 2.dp,
                        shape = RoundedCornerShape(ThemeDimens.dimens.smallSpacing),
                        clip = false,
                        spotColor = colorResource(R.color.blue)
                    )
                    .clip(RoundedCornerShape(ThemeDimens.dimens.smallSpacing))
                    .background(colorResource(R.color.white))
                    .aspectRatio(0.8f)
                    .padding(innerPadding),
                contentAlignment = Alignment.Center
            ) {
                // The image is fixed at iconSize and centred by the Box, with ContentScale.Fit
                // passed in.
                ResourceImage(
                    iconRes,
                    Modifier.size(iconSize),
                    contentScale = ContentScale.Fit
                )
            }
        }
    }
}
