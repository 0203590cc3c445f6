package app.typeselection

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.hotspot.NetworkState
import app.image.transform.ImageLoader
import app.receiver.state.DeviceTypeButtonUiState
import app.resources3.ArrayResources
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.resources4.DrawableRes
import app.share.res.DrawableRes as ShareIcons
import app.showcase.ShowcaseState
import app.utils.getArray as textStringArrayResource
import app.text.compose.addShowCaseModifierWithSkip
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.DeviceType
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.HowToItem
import app.ui.components3.mediumSpacer as MediumSpacing
import app.steps.StepsList as Steps
import app.ui.theme2.LocalDeviceType
import app.ui.theme2.ThemeDimens
import com.zalrozo.beam.clone.presentation.typeselection.RecommendationLayoutPortrait
import com.zalrozo.beam.clone.presentation.typeselection.TypeSelectionAction
import com.zalrozo.common.ui.dialog.compose.isEnglishLocale

/**
 * Card for one role button: text on the left and an icon tile on the right. Padding and tile sizes
 * step up with deviceType, so every DeviceType value needs a branch in each when.
 */
@Composable
fun SendReceiveButtonLML(
    modifier: Modifier = Modifier,
    deviceType: DeviceType,
    title: String,
    subtitle: String,
    icon: Int,
    onClick: () -> Unit,
) {


    // The border matches the white container, so the card's edge comes from its elevation rather
    // than a visible outline.
    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(
            containerColor = colorResource(ColorValueResources.white)
        ),
        onClick = onClick,
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
        shape = RoundedCornerShape(15.dp),
        border = BorderStroke(1.dp, colorResource(ColorValueResources.white))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = when (deviceType) {
                        DeviceType.EXTRA_SMALL -> 10.dp
                        DeviceType.SMALL -> 12.dp
                        DeviceType.MEDIUM -> 14.dp
                        DeviceType.LARGE -> 16.dp
                        DeviceType.EXTRA_LARGE -> 18.dp
                    },
                    top = 8.dp,
                    end = when (deviceType) {
                        DeviceType.EXTRA_SMALL -> 8.dp
                        DeviceType.SMALL -> 10.dp
                        DeviceType.MEDIUM -> 12.dp
                        DeviceType.LARGE -> 12.dp
                        DeviceType.EXTRA_LARGE -> 14.dp
                    },
                    bottom = 8.dp
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text whatever width the fixed-size icon tile leaves, so long
            // subtitles wrap instead of pushing the tile out of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(
                    ThemeDimens.getDimens().textSpacing()
                )
            ) {
                composeText(TextModel(title, typeface = TextStyle.H6, style = FontWeightType.SEMI_BOLD))
                composeText(
                    TextModel(
                        subtitle,
                        typeface = TextStyle.CAPTION,
                        color = ColorValueResources.grey_4d,
                        resize = isEnglishLocale()
                    )
                )
            }
            // The three smaller device types share one 45x60 dp tile; only LARGE and EXTRA_LARGE
            // grow it.
            Box(
                modifier = Modifier
                    .size(
                        width = when (deviceType) {
                            DeviceType.EXTRA_SMALL, DeviceType.SMALL, DeviceType.MEDIUM -> 45.dp
                            DeviceType.LARGE -> 50.dp
                            DeviceType.EXTRA_LARGE -> 55.dp
                        },
                        height = when (deviceType) {
                            DeviceType.EXTRA_SMALL, DeviceType.SMALL, DeviceType.MEDIUM -> 60.dp
                            DeviceType.LARGE -> 65.dp
                            DeviceType.EXTRA_LARGE -> 70.dp
                        }
                    )
                    .shadow(
                        elevation = 8.dp,
                        shape = RoundedCornerShape(10.dp),
                        clip = true,
                        ambientColor = colorResource(ColorValueResources.blue),
                        spotColor = colorResource(ColorValueResources.blue)
                    )
                    .clip(RoundedCornerShape(10.dp))
                    .background(colorResource(ColorValueResources.white)),
                contentAlignment = Alignment.Center

            ) {

                // ContentScale.Inside only shrinks the image to fit and never enlarges it past its
                // own size.
                ImageLoader.loadImagePainterContent(
                    data = icon,
                    modifier = Modifier.size(
                        when (deviceType) {
                            DeviceType.EXTRA_SMALL, DeviceType.SMALL, DeviceType.MEDIUM -> 17.dp
                            DeviceType.LARGE -> 22.dp
                            DeviceType.EXTRA_LARGE -> 24.dp
                        }
                    ), contentScale =
                        ContentScale.Inside
                )
            }
        }

    }

}

/**
 * Stacks the send and receive buttons. onFirstClick belongs to send and onSecondClick to receive.
 */
@Composable
fun SendReceiveLML(
    modifier: Modifier = Modifier,
    showcaseState: ShowcaseState,
    deviceType: DeviceType,
    state: DeviceTypeButtonUiState,
    onFirstClick: () -> Unit,
    onSecondClick: () -> Unit
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(
            ThemeDimens.getDimens().buttonSpacing()
        ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Each button registers with the showcase under its own id, send as 0 and receive as 1,
        // with a description taken from the UI state.
        SendReceiveButtonLML(
            modifier = Modifier.addShowCaseModifierWithSkip(
                showcaseState = showcaseState, index = 0, title = state.sendShowcaseText
            ),
            deviceType = deviceType,
            title = stringResource(StringResourceIds.send),
            subtitle = stringResource(StringResourceIds.send_from_this_phone),
            icon = ShareIcons.ic_share_send,
            onClick = onFirstClick
        )
        SendReceiveButtonLML(
            modifier = Modifier.addShowCaseModifierWithSkip(
                showcaseState = showcaseState, index = 1, title = state.receiveShowcaseText
            ),
            deviceType = deviceType,
            title = stringResource(StringResourceIds.lb_receive),
            subtitle = stringResource(StringResourceIds.receive_on_this_phone),
            icon = ShareIcons.ic_share_receive,
            onClick = onSecondClick
        )


    }


}


/**
 * Heading plus the numbered steps, read from a string array resource through the current context.
 */
@Composable
fun StepsLML(modifier: Modifier = Modifier) {
    val list = textStringArrayResource(LocalContext.current, ArrayResources.cloning_new_steps_array)
    Column(
        modifier = modifier
    ) {
        composeText(
            TextModel(
                stringResource(StringResourceIds.select_the_role_of_this_phone),
                typeface = TextStyle.H6,
                style = FontWeightType.BOLD,
                resize = isEnglishLocale()
            )
        )
        MediumSpacing()

        Steps(list, spacing = 10.dp)
    }

}


/**
 * Landscape layout for choosing this phone's role. Two equal-weight columns hold the
 * recommendation and steps on the left and the role buttons on the right.
 */
@Composable
fun TypeSelectionLMLScreen(
    showcaseState: ShowcaseState,
    networkUiState: NetworkState,
    uiState: DeviceTypeButtonUiState,
    onEvent: (TypeSelectionAction) -> Unit,
) {
    // The context is captured here and carried by the navigate and launch actions that the buttons
    // send.
    val context = LocalContext.current
    val deviceType = LocalDeviceType.current



    // The how-to item opens the intro, and dismissing the layout is reported as a back press.
    ContentLayoutWithNavBar(
        title = stringResource(StringResourceIds.clone),
        titleRes = DrawableRes.ic_cloneicon,
        howToItem = HowToItem(onClick = { onEvent(TypeSelectionAction.ShowIntro) }),
        extendedCategory = ExtendedWindowCategory.SM_LANDSCAPE,
        onBackClick = { onEvent(TypeSelectionAction.BackPress) }
    ) {

        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(
                    ThemeDimens.getDimens().sectionSpacing()
                ),
                verticalAlignment = Alignment.Top
            ) {


                // Inside the Row, weight(1f) decides this column's width, so the two columns split
                // the space evenly.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ) {
                    RecommendationLayoutPortrait(
                        networkUiState,
                        onEvent = onEvent
                    )
                    StepsLML(Modifier)
                }


                Column(modifier = Modifier.weight(1f)) {
                    SendReceiveLML(
                        showcaseState = showcaseState,
                        deviceType = deviceType,
                        state = uiState,
                        onFirstClick = {
                            onEvent(
                                TypeSelectionAction.NavigateWithContext(
                                    context
                                )
                            )
                        },
                        onSecondClick = {
                            onEvent(
                                TypeSelectionAction.LaunchWithContext(
                                    context
                                )
                            )
                        }
                    )
                }

            }
        }
    }


}
