/*
 * Holds shared composable lambdas for the scanner cards. They are built once in the object's init
 * block and handed out through read-only getters, so every caller reuses the same lambda
 * instances. The scanner icon lambda draws a red, fully rounded badge around the scanner URL
 * drawable. The preview lambda draws a caption-styled label, and a third lambda places that label
 * inside ScannerItemCard within a padded column.
 */
package app.scanner.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.image.transform.loadImagePainterContent as RemoteImageParams
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.DrawableIds
import app.ui.theme2.ThemeDimens

object ComposableSingletons {

    /**
     * Takes a painter and a throwable but ignores both, so the icon looks the same whatever is
     * passed in.
     */
    private var scannerUrlIconLambda: @Composable (androidx.compose.ui.graphics.painter.Painter?, Throwable) -> Unit

    private var previewItemCardLambda: @Composable androidx.compose.foundation.layout.BoxScope.() -> Unit

    private var cardContentLambda: @Composable () -> Unit

    /**
     * All three lambdas are assigned here because the private vars have no initializer; the
     * getters below only return what this block stored.
     */
    init {
        this.scannerUrlIconLambda = { _, _ ->
            Box(
                modifier = Modifier
                    .background(
                        colorResource(ColorValueResources.red_opt_10),
                        RoundedCornerShape(100)
                    )
                    .padding(ThemeDimens.dimens.iconPadding)
            ) {
                // Draws the scanner URL drawable at the theme icon size inside the padded badge,
                // with null as the third argument.
                RemoteImageParams(
                    DrawableIds.ic_scanner_url,
                    Modifier.size(ThemeDimens.dimens.iconSize),
                    null
                )
            }
        }
        // The label is a fixed literal, not a string resource, laid out full width with horizontal
        // padding from DimenIds.dp_12 and vertical padding from DimenIds.dp_24.
        this.previewItemCardLambda = {
            ComposeText(
                TextModel(
                    "PreviewItemCard",
                    TextStyleType.CAPTION,
                    FontWeightType.REGULAR,
                    ColorValueResources.black
                ),
                Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = dimensionResource(DimenIds.dp_12),
                        vertical = dimensionResource(DimenIds.dp_24)
                    ),
                TextAlign.Start
            )
        }
        this.cardContentLambda = {
            Column(modifier = Modifier.padding(16.dp)) {
                // The getter is read only when this lambda is composed, which is after init has
                // finished, so it returns the lambda assigned above.
                ScannerItemCard(content = previewItemCard)
            }
        }
    }

    val scanner: @Composable (androidx.compose.ui.graphics.painter.Painter?, Throwable) -> Unit
        get() = scannerUrlIconLambda

    val previewItemCard: @Composable androidx.compose.foundation.layout.BoxScope.() -> Unit
        get() = previewItemCardLambda

}
