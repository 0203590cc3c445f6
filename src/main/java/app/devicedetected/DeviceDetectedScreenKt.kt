/*
 * Renders the detected-device screen in Compose: a looping tinted scanning animation, a card
 * describing one found device, and the screen entry that picks a layout variant by window
 * category. DeviceDetectedScreen reads the view model's state and passes it to the chosen layout,
 * together with model::handleEvent so user actions flow back into the model. Dialog results the
 * model emits are sent to NavigationEventCollector, which turns them into navigation calls. A
 * progress dialog and a bottom sheet are composed after the main layout whenever state asks for
 * them.
 */
package app.devicedetected

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.dialog3.IndeterminateProgressDialog
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.smallSpacer
import app.image.transform.DrawableImage
import app.devicedetected.screens.DeviceDetectedMobileLandscape
import app.devicedetected.screens.DeviceDetectedMobilePortrait
import app.devicedetected.screens.DeviceDetectedTabletLandscape
import app.navigation.scope.NavScope
import app.nav.common.DialogResult
import kotlinx.coroutines.flow.filterIsInstance
import com.zalrozo.backup.restore.ui.ui.desktop.detected.DeviceDetectedViewModel
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet
import com.zalrozo.common.ui.dialog.compose.isDarkTheme
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.StringResourceIds
import app.ui.theme2.ThemeDimens
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty

@Composable
public fun DetectedDeviceAnimation(
  modifier: Modifier = Modifier,
  color: Color = colorResource(ColorValueResources.blue_opt_20),
) {
  // aspectRatio(1f) after fillMaxWidth makes the box square at the full available width, so a
  // 300dp-wide slot gives a 300x300 area, with the animation and the icon both centered in it.
  Box(
    modifier = modifier.fillMaxWidth().aspectRatio(1f),
    contentAlignment = Alignment.Center,
  ) {
    // Tints every layer of the scanning animation with the given color.
    val dynamicProperties = rememberLottieDynamicProperties(
      rememberLottieDynamicProperty(
        property = LottieProperty.COLOR_FILTER,
        value = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color.toArgb(), BlendModeCompat.SRC_ATOP),
        "**",
      ),
    )
    // The composition loads asynchronously and is null until parsed, so the animation below draws
    // nothing until then.
    val composition by rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.anim_wifi_scanning))

    // Progress runs from 0 to 1 and loops without end; isPlaying is constant true, so playback
    // starts as soon as the composition is ready.
    val progress by animateLottieCompositionAsState(
      composition = composition,
      isPlaying = true,
      restartOnPlay = true,
      iterations = LottieConstants.IterateForever,
    )
    // Progress is passed as a lambda so each frame reads the current value.
    LottieAnimation(
      composition = composition,
      progress = { progress },
      dynamicProperties = dynamicProperties,
    )
    // Drawn after the animation in the same Box, so the icon is layered over its center; a null
    // contentDescription leaves it out of accessibility.
    Image(
      painter = painterResource(
        R.drawable.ic_smart_small,
      ),
      contentDescription = null,
      modifier = Modifier.size(ThemeDimens.get().smallIconSize),
    )
  }
}

@Composable
public fun DetectedDeviceContent(modifier: Modifier = Modifier, device: DetectedDevice) {
  // White card with rounded corners and theme elevation, holding the device text on the left and
  // the laptop icon on the right.
  Card(
    modifier = modifier,
    shape = RoundedCornerShape(dimensionResource(DimenIds.dp_20)),
    colors = CardDefaults.cardColors(
      containerColor = colorResource(ColorValueResources.white),
    ),
    elevation = CardDefaults.cardElevation(defaultElevation = ThemeDimens.get().cardElevation),
  ) {
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(ThemeDimens.get().contentPaddingHorizontal, ThemeDimens.get().contentPaddingVertical),
      horizontalArrangement = Arrangement.spacedBy(ThemeDimens.get().itemSpacing),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // weight(1f) lets the icon box keep its measured size while this column takes the remaining
      // row width.
      Column(
        modifier = Modifier
          .padding(top = ThemeDimens.get().itemSpacing)
          .weight(1f),
      ) {
        TextModel(device.deviceName, TextStyle.H6, FontWeightType.SEMI_BOLD).composeText()
        smallSpacer()
        Row(verticalAlignment = Alignment.CenterVertically) {
          // Label and value are separate texts so only the value is bold while both share style
          // and grey color; the label gets ": " appended.
          TextModel(
            stringResource(StringResourceIds.ip_address) + ": ",
            TextStyle.OVERLINE,
            color = ColorValueResources.grey,
          ).composeText()
          TextModel(
            device.ipAddress,
            TextStyle.OVERLINE,
            fontWeight = FontWeightType.BOLD,
            color = ColorValueResources.grey,
          ).composeText()
        }

        Row(verticalAlignment = Alignment.CenterVertically) {
          // Unlike the IP label, this one is followed by a single space and no colon.
          TextModel(
            stringResource(StringResourceIds.connected_wifi) + " ",
            TextStyle.OVERLINE,
            color = ColorValueResources.grey,
          ).composeText()
          TextModel(
            device.ssid,
            TextStyle.OVERLINE,
            fontWeight = FontWeightType.BOLD,
            color = ColorValueResources.grey,
          ).composeText()
        }
      }

      // This shape feeds the shadow; the clip below builds an equal shape of the same radius.
      val iconShape = RoundedCornerShape(dimensionResource(DimenIds.dp_14))
      // The shadow comes before clip and uses clip = false, so the blue spot shadow spreads
      // outside the rounded white background instead of being cut off by it.
      Box(
        modifier = Modifier
          .wrapContentSize()
          .shadow(
            elevation = dimensionResource(DimenIds.dp_16),
            shape = iconShape,
            clip = false,
            spotColor = colorResource(ColorValueResources.blue),
          )
          .clip(RoundedCornerShape(dimensionResource(DimenIds.dp_14)))
          .background(colorResource(ColorValueResources.white))
          .padding(ThemeDimens.get().iconPaddingHorizontal, ThemeDimens.get().iconPaddingVertical),
        contentAlignment = Alignment.Center,
      ) {
        DrawableImage(
          R.drawable.ic_laptop,
          modifier = Modifier.size(ThemeDimens.get().iconWidth, ThemeDimens.get().iconHeight),
          contentScale = ContentScale.Fit,
        )
      }
    }
  }
}

@Composable
public fun DeviceDetectedScreen(
  navigator: NavScope,
  windowSize: WindowSize,
  model: DeviceDetectedViewModel = hiltViewModel(),
) {
  // State is collected only while the lifecycle is at least STARTED, so updates pause when the
  // screen is in the background.
  val state by model.state.collectAsStateWithLifecycle()
  // The constant key means this effect starts once and keeps collecting until the screen leaves
  // composition; only DialogResult events pass the filter, and any other event type is dropped
  // here.
  LaunchedEffect(true) {
    model.events.filterIsInstance<DialogResult>().collect(NavigationEventCollector(navigator)::handleEvent)
  }

  ContentLayoutWithNavBar(
    title = stringResource(StringResourceIds.detected_device),
    extendedCategory = windowSize.extendedCategory,
    onBackClick = { navigator.navigateUp() },
    content = {
      when (windowSize.category) {
        // Tablet portrait reuses the mobile portrait layout.
        WindowCategory.TABLET_PORTRAIT,
        WindowCategory.MOBILE_PORTRAIT,
        -> DeviceDetectedMobilePortrait(state, model::handleEvent)

        WindowCategory.MOBILE_LANDSCAPE -> DeviceDetectedMobileLandscape(state, model::handleEvent)

        WindowCategory.TABLET_LANDSCAPE -> DeviceDetectedTabletLandscape(state, model::handleEvent)
      }
    },
  )
  // Loading and dialog are checked independently, so the progress dialog and the bottom sheet can
  // both be shown at once.
  if (state.loading) {
    IndeterminateProgressDialog()
  }
  // Copying the dialog to a local value lets the null check smart-cast it for the call below.
  val dialogConfiguration = state.dialog
  if (dialogConfiguration != null) {
    CustomBottomSheet(windowSize.category, dialogConfiguration)
  }
}
