package app.medialist.ltp

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.melnolia.DrawableResources
import app.image.transform.ImageLoader
import app.ui.theme2.ThemeDimens

class OptionMenuIconContent(
  private val expanded: Boolean
) {
  @Composable
  fun drawMenuIcon() {
    val icon = DrawableResources.ic_option_menu
    val menuDim = ThemeDimens.getDimens().N()
    val borderStroke = ThemeDimens.getDimens().p()
    // Both dimensions are read from ThemeDimens on each composition and give the icon's size.
    val modifier =
      Modifier.size(menuDim, borderStroke)
    ImageLoader.loadImagePainterContent(icon, modifier)
  }
}
