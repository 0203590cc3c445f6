/*
 * Builds the paired-device option menu's single entry, an unpair item with rounded corners and a
 * tinted background. A click on it sends two events to the shared view model in a fixed order:
 * first close the option menu, then ask to unpair the device.
 */
package com.zalrozo.backup.restore.ui.ui.desktop.paired

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds

internal class MenuItemsContent(private val mViewModel: PairedDeviceViewModel) {
    @Composable
    fun MenuItems() {
        // onClick is remembered with the view model as its key, so recompositions reuse the same
        // lambda until a different view model is passed in.
        DropdownMenuItem(
            text = { Text(text = stringResource(id = StringResourceIds.unpair_device)) },
            onClick = remember(mViewModel) { { onMenuItemsClick(mViewModel) } },
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .background(colorResource(ColorValueResources.blue_opt_20)),
            colors = MenuDefaults.itemColors(
                textColor = colorResource(ColorValueResources.option_menu_text_color)
            )
        )
    }

    /**
     * The parameter has the same name as the field and gets the field's value, so both refer to
     * the same view model.
     */
    private fun onMenuItemsClick(mViewModel: PairedDeviceViewModel) {
        mViewModel.onEvent(PairedDeviceEvent.HideOptionMenu.INSTANCE)
        mViewModel.onEvent(PairedDeviceEvent.UnpairDevice.INSTANCE)
    }
}
