/*
 * Models the rows a home list can show as a sealed set of five data classes. All five have the
 * same fields: a title, a drawable resource icon, a value with its unit, a deep link, an action,
 * and a Compose background colour imported under the alias ColorStop.
 */
package app.home.model

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color as ColorStop

/**
 * Because the interface is sealed, a when over ListItem can cover every variant without an else
 * branch, so a new variant has to be handled in each such exhaustive when.
 */
sealed interface ListItem {
    /**
     * Data class equality compares the class as well as the fields, so two different variants
     * holding identical values are still unequal.
     */
    data class StorageRow(val title: String,
                          @DrawableRes val icon: Int,
                          val value: String,
                          val unit: String,
                          val deepLink: String,
                          val action: String,val background:ColorStop

    ): ListItem

    data class MergeContacts(val title: String,
                             @DrawableRes val icon: Int,
                             val value: String,
                             val unit: String,
                             val deepLink: String,
                             val action: String,val background:ColorStop

    ): ListItem
    data class IncompleteContacts(val title: String,
                                  @DrawableRes val icon: Int,
                                  val value: String,
                                  val unit: String,
                                  val deepLink: String,
                                  val action: String,val background:ColorStop

    ): ListItem

    data class PendingApps(val title: String,
                                  @DrawableRes val icon: Int,
                                  val value: String,
                                  val unit: String,
                                  val deepLink: String,
                                  val action: String,val background:ColorStop

    ): ListItem

    data class WhatsappRestoreRow(val title: String,
                          @DrawableRes val icon: Int,
                          val value: String,
                          val unit: String,
                          val deepLink: String,
                          val action: String,val background:ColorStop

    ): ListItem

}
