/*
 * Renders the profile screen from the view model's state and forwards every user action back to
 * the view model as a ProfileEvent. ProfileScreen collects the state, shows the optional dialog
 * composable, progress dialog and alert dialog it describes, and turns one-shot view model events
 * into navigation or finishing the Activity. The window category picks the layout:
 * MOBILE_LANDSCAPE gets LandscapeView, and the other three categories get PortraitView, both
 * inside the same nav bar with an Edit action. The child composables hold no state of their own:
 * they read ProfileState and report clicks through the onEvent callback, which is model::onEvent.
 */
package com.zalrozo.profile.ui.ui.profile.view

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalrozo.profile.ui.ui.profile.view.ProfileEvent.BackPress
import com.zalrozo.profile.ui.ui.profile.view.ProfileEvent.Delete
import com.zalrozo.profile.ui.ui.profile.view.ProfileEvent.Edit
import com.zalrozo.profile.ui.ui.profile.view.ProfileEvent.Logout
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import java.io.File
import buttons.ComposableButton
import common.R
import app.ui.components3.ContentLayoutWithNavBar
import components.WindowCategory
import app.ui.components3.WindowCategory.MOBILE_LANDSCAPE
import app.ui.components3.WindowCategory.MOBILE_PORTRAIT
import app.ui.components3.WindowCategory.TABLET_LANDSCAPE
import app.ui.components3.WindowCategory.TABLET_PORTRAIT
import components.WindowSize
import app.ui.components3.smallSpacer
import app.dialog3.ProgressDialog
import app.dialog3.CustomAlertDialog
import app.ui.components3.isLandscape
import app.ui.components3.isMobilePortrait
import drawables.R as DrawablesR
import image.LoadIcon
import app.common.lifecycle.HandleLifecycle
import app.tutorial2.OutlinedButton as SecondaryButton
import app.tutorial2.PrimaryButton
import app.tutorial2.LoadImage
import app.profile.ui.DialogRequest as UiEvent
import app.ui.components3.mediumSpacer
import app.profile.flags.ProfileComposables
import app.profile.flags.ProfileState
import app.compose.text.composeText as ComposableText
import app.compose.text.TextColorSpec
import app.compose.text.FontWeightType
import app.compose.text.ComposeText as StyledText
import app.compose.text.TextModel
import text.TextStyleType
import app.ui.theme2.ThemeDimens.getDimens

/**
 * lifecycleOwner and model have defaults taken from the composition, so callers normally pass only
 * navigator, windowSize and permissionResultRecipient; passing them explicitly lets a test supply
 * its own view model or lifecycle.
 */
@Composable
fun ProfileScreen(
  navigator: DestinationsNavigator,
  windowSize: WindowSize,
  lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
  permissionResultRecipient: ResultRecipient<*, Boolean>,
  model: ProfileScreenViewModel = hiltViewModel(),
) {
  // The Activity is needed both to finish it on a Finish event and to pass down to
  // ContentLayoutWithNavBar and LandscapeView.
  val activity = LocalContext.current as Activity
  // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
  // updates pause in the background, and each new state value recomposes the whole screen.
  val uiState by model.state.collectAsStateWithLifecycle()

  HandleLifecycle(model, lifecycleOwner.lifecycle)

  // dialogComposable is an optional composable in the state; it is emitted on every recomposition
  // while it is non-null and disappears once the state clears it.
  uiState.dialogComposable?.invoke()

  // The permission result is read but not acted upon
  permissionResultRecipient.onNavResult { navResult ->
    when (navResult) {
      is NavResult.Value -> navResult.value

      NavResult.Canceled -> Unit
    }
  }

  // To handle event one time
  LaunchedEffect(true) {
    // The collect call suspends for the life of the effect, so navigation and finishing run from
    // the coroutine rather than from recomposition, and a state change cannot trigger them again.
    model.events.collect { state ->
      when (state) {
        is UiEvent.Navigate -> navigator.navigate(state.action.direction)
        // Check pops only this destination through navigateUp, while Other is deliberately ignored
        // here.
        UiEvent.Check -> navigator.navigateUp()
        is UiEvent.Other -> Unit
        // Finish ends the whole Activity, not just this destination.
        UiEvent.Finish -> activity.finish()
      }
    }
  }

  // The progress dialog is emitted in addition to the content below, so the screen stays composed
  // underneath it while loading is true.
  if (uiState.loading) {
    ProgressDialog()
  }

  // A non-null dialogConfiguration shows the alert, sized for the current window category; the
  // dialog stays until the state sets it back to null.
  uiState.dialogConfiguration?.let { DialogConfiguration ->
    CustomAlertDialog(DialogConfiguration, windowSize.category)
  }

  // System back is routed through the model as the same BackPress event the nav bar arrow sends,
  // so both paths share one decision.
  BackHandler { model.onEvent(BackPress.INSTANCE) }

  // The category is read on each recomposition, so rotating or resizing swaps between the two
  // layouts while the same uiState and model stay in use.
  when (windowSize.category) {
    // Tablet landscape also uses PortraitView; there the buttons layout is chosen inside
    // PortraitView by isLandscape().
    MOBILE_PORTRAIT, TABLET_PORTRAIT, TABLET_LANDSCAPE -> {
      ContentLayoutWithNavBar(
        title = stringResource(R.string.profile),
        navBarTrailing = {
          StyledText(
            stringResource(R.string.edit),
            MaterialTheme.typography.h5,
            Modifier
              .wrapContentSize()
              .clip(RoundedCornerShape(getDimens().spacingMedium))
              .clickable { model.onEvent(Edit.INSTANCE) }
              .padding(horizontal = getDimens().spacingMedium, vertical = getDimens().spacingExtraSmall),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
          )
        },
        onBackClick = { model.onEvent(BackPress.INSTANCE) },
        activity = activity,
        extendedCategory = windowSize.extendedCategory,
      ) { PortraitView(windowSize.category, uiState, model::onEvent) }
    }

    // The nav bar setup is the same as in the branch above; only the content differs, and
    // LandscapeView also receives the activity.
    MOBILE_LANDSCAPE -> {
      ContentLayoutWithNavBar(
        title = stringResource(R.string.profile),
        navBarTrailing = {
          StyledText(
            stringResource(R.string.edit),
            MaterialTheme.typography.h5,
            Modifier
              .wrapContentSize()
              .clip(RoundedCornerShape(getDimens().spacingMedium))
              .clickable { model.onEvent(Edit.INSTANCE) }
              .padding(horizontal = getDimens().spacingMedium, vertical = getDimens().spacingExtraSmall),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
          )
        },
        onBackClick = { model.onEvent(BackPress.INSTANCE) },
        activity = activity,
        extendedCategory = windowSize.extendedCategory,
      ) { LandscapeView(windowSize.category, activity, uiState, model::onEvent) }
    }
  }
}

/**
 * The outer column fills the screen and centres the inner one, whose width is capped at
 * maxContentWidth so content does not stretch across wide tablets.
 */
@Composable
fun PortraitView(
  windowCategory: WindowCategory,
  uiState: ProfileState,
  onEvent: (ProfileEvent) -> Unit,
) {
  Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
    Column(
      modifier = Modifier.widthIn(max = getDimens().maxContentWidth).fillMaxWidth(),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      mediumSpacer()
      // A null profileUrl shows the placeholder drawable; otherwise the value's string form is
      // wrapped in a File, so it is treated as a local file path rather than a network URL.
      if (uiState.profileUrl == null) {
        LoadImage(
          data = DrawablesR.drawable.ic_profile_placeholder,
          modifier = Modifier.padding(getDimens().padding).size(getDimens().avatarSize).clip(CircleShape),
          contentDescription = null,
          contentScale = ContentScale.Crop,
        )
      } else {
        LoadImage(
          data = File(uiState.profileUrl.toString()),
          modifier = Modifier.padding(getDimens().padding).size(getDimens().avatarSize).clip(CircleShape),
          contentDescription = null,
          contentScale = ContentScale.Crop,
        )
      }
      mediumSpacer()
      // The Box stacks the name and the verified icon, aligning the icon to the centre-end; the
      // name's end padding of spacingSmall leaves room at that edge for the icon.
      Box(modifier = Modifier.wrapContentSize(), contentAlignment = Alignment.CenterEnd) {
        ComposableText(
          TextModel(
            text = TextColorSpec.Plain(uiState.name),
            typeface = TextStyleType.H6,
            style = FontWeightType.BOLD,
            color = R.color.black,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
          ),
          Modifier.padding(end = getDimens().spacingSmall).wrapContentSize(),
          TextAlign.Center,
        )
        LoadIcon(DrawablesR.drawable.ic_verified_check, Modifier.size(getDimens().iconSize))
      }

      // The email is larger (H5) on mobile portrait and SUBTITLE_1 in every other category.
      ComposableText(
        TextModel(
          text = TextColorSpec.Plain(uiState.email),
          typeface = if (windowCategory.isMobilePortrait()) TextStyleType.H5 else TextStyleType.SUBTITLE_1,
          style = FontWeightType.REGULAR,
          color = R.color.color_gray_light,
        ),
        Modifier.wrapContentSize(),
      )
      mediumSpacer()
      mediumSpacer()

      // When windowCategory.isLandscape() is true the buttons sit side by side in a row; otherwise
      // they are stacked in the column.
      if (windowCategory.isLandscape()) {
        ActionButtonsRow(windowCategory, onEvent)
      } else {
        ActionButtons(windowCategory, onEvent)
      }
      smallSpacer()
    }
  }
}

/**
 * Emits two sibling buttons without a container of its own, so they stack only because the caller
 * is a Column. widthIn caps the width before the fraction is applied, so on mobile portrait with
 * 400dp available and a larger cap each button is 0.6 × 400 = 240dp wide.
 */
@Composable
fun ActionButtons(
  windowCategory: WindowCategory,
  onEvent: (ProfileEvent) -> Unit,
) {
  PrimaryButton(
    modifier = Modifier
      .widthIn(max = getDimens().buttonMaxWidth)
      .fillMaxWidth(if (windowCategory.isMobilePortrait()) 0.6f else 1.0f),
    text = stringResource(R.string.logout),
    onClick = { onEvent(Logout.INSTANCE) },
  )
  smallSpacer()
  SecondaryButton(
    modifier = Modifier
      .widthIn(max = getDimens().buttonMaxWidth)
      .fillMaxWidth(if (windowCategory.isMobilePortrait()) 0.6f else 1.0f),
    text = stringResource(R.string.delete_account),
    onClick = { onEvent(Delete.INSTANCE) },
  )
}

/**
 * Both buttons have weight 1f, so they split the row width left after the spacer equally; for
 * example, a 600dp row with a 16dp spacer gives each button 292dp.
 */
@Composable
fun ActionButtonsRow(
  windowCategory: WindowCategory,
  onEvent: (ProfileEvent) -> Unit,
) {
  Row(
    modifier = Modifier.widthIn(max = getDimens().maxContentWidth).fillMaxWidth(),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    PrimaryButton(
      modifier = Modifier.weight(1f),
      text = stringResource(R.string.logout),
      onClick = { onEvent(Logout.INSTANCE) },
    )
    smallSpacer(false)
    SecondaryButton(
      modifier = Modifier.weight(1f),
      text = stringResource(R.string.delete_account),
      onClick = { onEvent(Delete.INSTANCE) },
    )
  }
}

/**
 * LandscapeView is reached from ProfileScreen only for MOBILE_LANDSCAPE. It splits the screen into
 * two equal-weight columns, with the profile details on the left and the buttons on the right.
 */
@Composable
fun LandscapeView(
  windowCategory: WindowCategory,
  activity: Activity,
  uiState: ProfileState,
  onEvent: (ProfileEvent) -> Unit,
) {
  Column(modifier = Modifier.fillMaxSize()) {
    Row(
      modifier = Modifier.fillMaxSize(),
      horizontalArrangement = Arrangement.Center,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        // The 0.35 and 0.65 spacers share the leftover height, which places the profile block
        // above centre: with 200dp to spare, 70dp goes above it and 130dp below.
        Spacer(modifier = Modifier.fillMaxWidth().weight(0.35f))
        if (uiState.profileUrl == null) {
          LoadImage(
            data = DrawablesR.drawable.ic_profile_placeholder,
            modifier = Modifier.padding(getDimens().padding).size(getDimens().avatarSizeTablet).clip(CircleShape),
            contentDescription = null,
            contentScale = ContentScale.Crop,
          )
        } else {
          LoadImage(
            data = File(uiState.profileUrl.toString()),
            modifier = Modifier.padding(getDimens().padding).size(getDimens().avatarSizeTablet).clip(CircleShape),
            contentDescription = null,
            contentScale = ContentScale.Crop,
          )
        }
        mediumSpacer()
        Box(modifier = Modifier.wrapContentSize(), contentAlignment = Alignment.CenterEnd) {
          // The name typeface follows the same rule as the email below: a larger style when
          // isMobilePortrait() is true, otherwise H6.
          ComposableText(
            TextModel(
              text = TextColorSpec.Plain(uiState.name),
              typeface = if (windowCategory.isMobilePortrait()) TextStyleType.H4 else TextStyleType.H6,
              style = FontWeightType.BOLD,
              color = R.color.black,
              maxLines = 1,
              overflow = TextOverflow.Ellipsis,
            ),
            Modifier.padding(end = getDimens().spacingSmall).wrapContentSize(),
            TextAlign.Center,
          )
          LoadIcon(DrawablesR.drawable.ic_verified_check, Modifier.size(getDimens().iconSize))
        }
        ComposableText(
          TextModel(
            text = TextColorSpec.Plain(uiState.email),
            typeface = if (windowCategory.isMobilePortrait()) TextStyleType.H6 else TextStyleType.SUBTITLE_1,
            style = FontWeightType.REGULAR,
            color = R.color.color_gray_light,
          ),
          Modifier.wrapContentSize(),
        )
        Spacer(modifier = Modifier.fillMaxWidth().weight(0.65f))
      }
      // Separates the two halves; both columns keep weight 1f, so they split the remaining width
      // equally.
      smallSpacer(false)
      // Profile Buttons
      Column(modifier = Modifier.padding(end = getDimens().spacingSmall).weight(1f)) {
        // Together with the 0.6 spacer at the bottom, this places the buttons slightly above
        // centre: with 200dp to spare, 80dp goes above them and 120dp below.
        Spacer(modifier = Modifier.fillMaxWidth().weight(0.4f))
        // The border shape and cornerRadius both use getDimens().iconSize, so the outline follows the
        // button's rounded edge. Logout is drawn outlined (white fill, blue text) and delete is
        // drawn filled blue, which tells the two apart.
        ComposableButton(
          stringResource(R.string.logout),
          Modifier.border(1.dp, colorResource(R.color.blue), RoundedCornerShape(getDimens().iconSize)),
          if (windowCategory.isMobilePortrait()) getDimens().buttonMinHeight else getDimens().buttonHeight,
          true,
          cornerRadius = getDimens().iconSize,
          paddingStart = R.dimen.dp_0,
          paddingTop = R.dimen.dp_0,
          paddingEnd = R.dimen.dp_0,
          paddingBottom = R.dimen.dp_0,
          colors = ButtonDefaults.outlinedButtonColors(
            containerColor = colorResource(R.color.white),
            contentColor = colorResource(R.color.blue),
            disabledContentColor = colorResource(R.color.white),
          ),
          onClick = { onEvent(Logout.INSTANCE) },
        )
        mediumSpacer()
        // The delete button uses the same size, border and zero padding as logout; only its text,
        // click event and filled colours differ.
        ComposableButton(
          stringResource(R.string.delete_account),
          Modifier.border(1.dp, colorResource(R.color.blue), RoundedCornerShape(getDimens().iconSize)),
          if (windowCategory.isMobilePortrait()) getDimens().buttonMinHeight else getDimens().buttonHeight,
          true,
          cornerRadius = getDimens().iconSize,
          paddingStart = R.dimen.dp_0,
          paddingTop = R.dimen.dp_0,
          paddingEnd = R.dimen.dp_0,
          paddingBottom = R.dimen.dp_0,
          colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(R.color.blue),
            contentColor = colorResource(R.color.white),
            disabledContentColor = colorResource(R.color.white),
          ),
          onClick = { onEvent(Delete.INSTANCE) },
        )
        // The bottom weight is larger than the top one, so any extra height collects below the
        // buttons.
        Spacer(modifier = Modifier.fillMaxWidth().weight(0.6f))
      }
    }
  }
}
