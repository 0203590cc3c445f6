/*
 * Renders a clickable selection card: a white, elevated, rounded card holding a row with a
 * title-and-subtitle column on the left and an icon badge on the right. The caller supplies both
 * texts, a drawable resource id and the click handler, and keeps no state here. Padding and gaps
 * come from ThemeDimens.getDimens(), while corner radii and elevation come from dimension
 * resources.
 */
package ui.network

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.colorResource
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.compose.text.FontWeightType
import app.compose.text.composeText
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.image.transform.DrawableImage
import app.ui.theme2.ThemeDimens
import com.zalrozo.common.ui.dialog.compose.isEnglishLocale

/**
 * The modifier is applied only to the outer Card, so callers control the card's size and outer
 * spacing through it, while the inner row always fills the card's width.
 */
@Composable
fun ChooseNetworkButton(
	modifier: Modifier = Modifier,
	title: String,
	subTitle: String,
	iconRes: Int,
	onClick: () -> Unit,
) {
	// Giving onClick to the Card makes the whole card surface the click target, not just the text
	// or the icon.
	Card(
		onClick = onClick,
		modifier = modifier,
		colors = CardDefaults.cardColors(
			containerColor = colorResource(id = ColorValueResources.white)
		),
		elevation = CardDefaults.cardElevation(
			defaultElevation = dimensionResource(id = DimenIds.dp_4)
		),
		shape = RoundedCornerShape(dimensionResource(id = DimenIds.dp_20))
	) {
		// Centering vertically keeps the badge aligned with the middle of the two text lines,
		// whatever their combined height.
		Row(
			modifier = Modifier.fillMaxWidth().padding(
				horizontal = ThemeDimens.getDimens().padding,
				vertical = ThemeDimens.getDimens().spacing
			),
			horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().spacing),
			verticalAlignment = Alignment.CenterVertically
		) {
			// weight(1f) gives this column all the width left after the badge is measured, so long
			// text takes space from the column instead of pushing the badge off the card.
			Column(
				modifier = Modifier.weight(1f),
				verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().textSpacing)
			) {
				composeText(TextModel(
					text = title, 
					typeface = TextStyleType.H6, 
					style = FontWeightType.SEMI_BOLD
				))

				// The resize flag follows isEnglishLocale(), so the subtitle is treated
				// differently in English than in other locales.
				composeText(TextModel(
					text = subTitle, 
					typeface = TextStyleType.CAPTION, 
					color = ColorValueResources.dark_grey,
					resize = isEnglishLocale()
				))
			}

			// Icon badge with a blue-tinted shadow
			Box(
				modifier = Modifier
					.wrapContentSize()
					.shadow(
						elevation = dimensionResource(id = DimenIds.dp_16),
						shape = RoundedCornerShape(dimensionResource(id = DimenIds.dp_14)),
						clip = false,
						spotColor = colorResource(id = ColorValueResources.blue)
					)
					.clip(RoundedCornerShape(dimensionResource(id = DimenIds.dp_14)))
					.background(colorResource(id = ColorValueResources.white))
					.padding(
						horizontal = ThemeDimens.getDimens().iconPadding,
						vertical = ThemeDimens.getDimens().padding
					),
				contentAlignment = Alignment.Center
			) {
				// ContentScale.Fit scales the drawable to fit inside the iconWidth by iconHeight
				// box while keeping its aspect ratio, so artwork with other proportions is never
				// cropped.
				DrawableImage(
					iconRes,
					Modifier.size(
						ThemeDimens.getDimens().iconWidth,
						ThemeDimens.getDimens().iconHeight
					),
					contentScale = ContentScale.Fit
				)
			}
		}
	}
}
