/*
 * Resolves a color resource to the packed Long value of a Compose Color.
 */
package theme.color

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat

class ColorResolver(private val context: Context) : ColorResource {
  override fun resolveColor(resourceId: Int): Long {
    return Color(ContextCompat.getColor(context, resourceId)).value.toLong()
  }
}
