/*
 * Builds the option menu content for the category items screen. Invoking an instance inside a
 * dropdown's column scope emits one styled menu item. A click on that item forwards
 * CategoryItemsEvent.DeleteCategory to the callback given at construction. The caller decides what
 * deletion does; this class only reports the request.
 */
package com.zalrozo.bookmarks.ui.ui.screens.category_items

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import app.categoryitems.CategoryItemsComposables
import resources.ColorResources

// Dropdown menu content with a single item that requests deletion of the category.
class CategoryItemsOptionMenuContent(
    private val invokeDeleteCategory: (CategoryItemsEvent) -> Unit,
) {
    /**
     * The operator invoke lets callers use an instance like a composable function, passing in the
     * dropdown's column scope.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        with(columnScope) {
            // Clipping comes before background, so the container color stays inside the 4 dp
            // rounded corners.
            DropdownMenuItem(
                modifier = Modifier.clip(RoundedCornerShape(Dp(4f))).background(colorResource(ColorResources.option_menu_container)),
                colors =
                MenuDefaults.itemColors(
                    textColor = colorResource(ColorResources.option_menu_text_color),
                ),
                onClick = ::clickHandler,
                text = CategoryItemsComposables.INSTANCE.deleteCategoryLambda as @Composable () -> Unit,
            )
        }
    }
    private fun clickHandler() {
        invokeDeleteCategory.invoke(
            CategoryItemsEvent.DeleteCategory,
        )
    }
}
