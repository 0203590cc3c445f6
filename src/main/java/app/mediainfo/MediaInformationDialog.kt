/*
 * Shows a media item's details in a modal bottom sheet that opens fully expanded and closes by
 * popping the navigation back stack. The file type, URI and camera data come from the view model's
 * uiState, while the name, path, date, size info and dimensions are read straight from the passed
 * MediaEntity. The file type decides which fallback icons are drawn and which detail texts appear.
 * A header row shows a preview and the name, an optional path row follows, then a row with a
 * thumbnail, date and size details, and an optional camera panel.
 */
package app.mediainfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.melnolia.R
import app.compose.text.FontWeightType
import app.compose.text.styledTextModel as TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.compose.text.composeText
import app.ui.image.ResourceImage
import app.image.transform.ImageLoader as LoadImage
import app.media.model.FileType
import app.media.util.MediaUtils
import app.navigation.scope.NavScope
import app.resources.R as CommonR
import app.ui.components3.extraSmallSpacer
import app.ui.theme2.ThemeDimens
import com.zalrozo.beam.melnolia.presentation.details.MediaInformationVM
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MediaInformationDialog(
  navigator: NavScope,
  vm: MediaInformationVM = hiltViewModel(),
  mediaEntityModel: MediaEntity
) {
  // skipPartiallyExpanded makes the sheet open straight to full height, with no half-open stop.
  val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
  // This scope lives as long as this composable, so the hide animation can run on it after a
  // dismiss request.
  val scope = rememberCoroutineScope()
  val containerColor = colorResource(id = CommonR.color.white)
  ModalBottomSheet(
    onDismissRequest = {
      scope.launch {
        sheetState.hide()
      }.invokeOnCompletion {
        // close dialog
        navigator.popBackStack()
      }
    }, sheetState = sheetState, containerColor = containerColor
  ) {
    // Type and URI come from the view model, while the texts below mostly come from
    // mediaEntityModel, so both must describe the same item.
    val state = vm.uiState
    val type = state.mediaType
    val dimens = ThemeDimens.getDimens()
    val padding = dimens.contentPadding
    // Padding on start, end and bottom only; the top edge is left to the sheet itself.
    Box(
      modifier = Modifier
        .padding(start = padding, end = padding, bottom = padding)
        .wrapContentHeight()
        .align(Alignment.CenterHorizontally),
      contentAlignment = Alignment.Center
    ) {
      Column {

        // Section title, drawn bold in the black colour resource.
        composeText(
          textModel = TextModel(
            text = stringResource(CommonR.string.details), style = TextStyleType.SUBTITLE_1,
            typeface = FontWeightType.BOLD,
            color = CommonR.color.black_color
          )
        )
        extraSmallSpacer()
        Row(
          modifier = Modifier
            .fillMaxWidth(),
          horizontalArrangement = Arrangement.spacedBy(dimens.itemSpacing),
          verticalAlignment = Alignment.CenterVertically
        ) {
          // The preview keeps the fixed preview height and takes an equal width through the 1:1
          // aspect ratio, sized from height first. The border is drawn before the 2.dp padding and
          // the clip, so the cropped image sits inside the grey frame.
          LoadImage(
            model = state.uri,
            modifier = Modifier
              .height(dimens.previewHeight)
              .aspectRatio(1f, matchHeightConstraintsFirst = true)
              .border(
                2.dp,
                colorResource(id = CommonR.color.light_grey),
                RoundedCornerShape(dimens.itemSpacing)
              )
              .padding(2.dp)
              .clip(RoundedCornerShape(dimens.itemSpacing)),
            contentScale = ContentScale.Crop,
            error = { _, _ ->
              painterResource(
                id = when (type) {
                  // Audio files get the music icon; every other type falls back to the generic
                  // file icon.
                  FileType.AUDIO -> {
                    R.drawable.ic_music
                  }
                  else -> {
                    R.drawable.ic_file
                  }
                }
              ).apply {
                Image(
                  painter = this,
                  contentDescription = "Error Image",
                  modifier = Modifier
                    .height(dimens.previewHeight)
                    .aspectRatio(1f, matchHeightConstraintsFirst = true)
                    .border(
                      2.dp,
                      colorResource(id = CommonR.color.light_grey),
                      RoundedCornerShape(dimens.itemSpacing)
                    ),
                  contentScale = ContentScale.Inside
                )
              }
            }
          )
          // The name may run to two lines and is then cut with an ellipsis.
          composeText(
            textModel = TextModel(
              text = mediaEntityModel.name, style = TextStyleType.SUBTITLE_1,
              typeface = FontWeightType.BOLD,
              color = CommonR.color.blue,
              maxLines = 2,
              overflow = TextOverflow.Ellipsis
            ),
            modifier = Modifier.wrapContentWidth()
          )
        }

        extraSmallSpacer()
        // remember has no key, so the path is worked out once and kept across recompositions here.
        // The removePrefix call binds only to the relativePath branch: a relativePath of
        // "/DCIM/Camera" gives "DCIM/Camera", while filePath, used when relativePath is empty,
        // keeps any leading slash.
        val path = remember {
          if (mediaEntityModel.relativePath.isEmpty()) mediaEntityModel.filePath else mediaEntityModel.relativePath
            .removePrefix("/")
        }
        // If both paths are empty, the label, the path row and their spacer are all left out.
        if (path.isNotEmpty()) {
          Row(
            modifier = Modifier
              .padding(
                end = dimens.itemSpacing
              )
              .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(dimens.labelSpacing)
          ) {
            composeText(
              textModel = TextModel(
                text = stringResource(id = CommonR.string.lb_path) + ":",
                style = TextStyleType.CAPTION,
                typeface = FontWeightType.BOLD,
                color = CommonR.color.black
              ),
              modifier = Modifier.wrapContentWidth()
            )
            // Long paths are cut after three lines with an ellipsis.
            composeText(
              textModel = TextModel(
                text = path, style = TextStyleType.OVERLINE,
                typeface = FontWeightType.REGULAR,
                color = CommonR.color.color_black,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis
              )
            )
          }
          extraSmallSpacer()
        }

        Row(
          modifier = Modifier
            .fillMaxWidth(),
          horizontalArrangement = Arrangement.spacedBy(dimens.itemSpacing),
          verticalAlignment = Alignment.CenterVertically
        ) {
          // Images get the fixed picture icon as their tile. All other types load state.uri, which
          // can show a video frame or fail over to the error icon.
          LoadImage(
            model = when (type) {
              FileType.IMAGE -> {
                R.drawable.ic_picture
              }
              else -> {
                state.uri
              }

            },
            modifier = Modifier
              .size(dimens.thumbnailSize)
              .clip(RoundedCornerShape(dimens.itemSpacing))
              .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f))
              .padding(dimens.itemSpacing),
            error = { _, _ ->
              painterResource(
                id = when (type) {
                  FileType.AUDIO -> {
                    R.drawable.ic_music
                  }
                  else -> {
                    R.drawable.ic_file
                  }
                }
              ).apply {
                Image(
                  painter = this,
                  contentDescription = "Error Image",
                  modifier = Modifier
                    .size(dimens.thumbnailSize),
                  contentScale = ContentScale.Inside
                )
              }
            })
          Column {
            // MediaUtils.formatDate produces the date text from the entity's date value.
            composeText(
              textModel = TextModel(
                text = MediaUtils.formatDate(mediaEntityModel.date), style = TextStyleType.OVERLINE,
                typeface = FontWeightType.REGULAR,
                color = CommonR.color.color_black
              )
            )

            Row(
              modifier = Modifier
                .fillMaxWidth(),
              horizontalArrangement = Arrangement.spacedBy(dimens.detailSpacing)
            ) {
              // imageInfo and the dimensions only make sense for visual media, so only IMAGE and
              // VIDEO show them. fileInfo is shown for every type.
              if (type == FileType.IMAGE || type == FileType.VIDEO) {
                composeText(
                  textModel = TextModel(
                    text = mediaEntityModel.imageInfo, style = TextStyleType.OVERLINE,
                    typeface = FontWeightType.REGULAR,
                    color = CommonR.color.color_black
                  )
                )
              }
              composeText(
                textModel = TextModel(
                  text = mediaEntityModel.fileInfo, style = TextStyleType.OVERLINE,
                  typeface = FontWeightType.REGULAR,
                  color = CommonR.color.color_black
                )
              )

              if (type == FileType.IMAGE || type == FileType.VIDEO) {

                composeText(
                  textModel = TextModel(
                    text = "${mediaEntityModel.width}x${mediaEntityModel.height}", style = TextStyleType.OVERLINE,
                    typeface = FontWeightType.REGULAR,
                    color = CommonR.color.color_black
                  )
                )
              }
            }
          }
        }

        // The view model decides whether the camera panel appears. When it is hidden, its leading
        // spacer is skipped too.
        if (state.shouldShowAdditionalPanel) {
          extraSmallSpacer()
          Row(
            modifier = Modifier
              .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(dimens.itemSpacing),
            verticalAlignment = Alignment.CenterVertically
          ) {
            // The camera icon uses the same tinted, clipped and padded tile style as the
            // thumbnail, but at icon size.
            ResourceImage(
              R.drawable.ic_camera,
              modifier = Modifier
                .size(dimens.iconSize)
                .clip(RoundedCornerShape(dimens.itemSpacing))
                .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f))
                .padding(dimens.itemSpacing)
            )
            Column {

              // The camera text comes from the view model state, not from mediaEntityModel.
              composeText(
                textModel = TextModel(
                  text = state.camera, style = TextStyleType.OVERLINE,
                  typeface = FontWeightType.REGULAR,
                  color = CommonR.color.color_black
                )
              )

              Row(
                modifier = Modifier
                  .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(dimens.detailSpacing)
              ) {
                // otherInformation is a single text from state, placed in a row spaced like the
                // detail row above.
                composeText(
                  textModel = TextModel(
                    text = state.otherInformation, style = TextStyleType.OVERLINE,
                    typeface = FontWeightType.REGULAR,
                    color = CommonR.color.color_black
                  )
                )
              }

            }
          }
        }
        // A trailing spacer leaves a small gap above the bottom padding, whichever optional rows
        // were shown.
        extraSmallSpacer()
      }
    }
  }

}
