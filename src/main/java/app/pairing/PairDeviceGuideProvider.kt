/*
 * Builds the four ordered steps of the device pairing guide from string and drawable resources.
 * Each call resolves the strings again through StringResource. The third step's description is
 * formatted with this device's model, or with its manufacturer when the model is null.
 */
package app.pairing

import app.device.DeviceInfoProvider
import app.drawables.R.drawable as DrawableResourceIds
import app.resources3.StringResourceIds
import app.strings.StringResource

/**
 * The DeviceInfoProvider is used only to name this device in the third step.
 */
class PairDeviceGuideProvider(
    private val stringResource: StringResource,
    private val deviceInfoProvider: DeviceInfoProvider,
) {

    fun getGuideItems(): List<PairDeviceGuideItem> {
        // The list order is the step order: download and install, launch and backup, add device,
        // then scan or enter. Only the second and third steps set a GuideArrow; the others keep
        // the default null.
        return listOf(
            PairDeviceGuideItem(
                title = stringResource.getString(StringResourceIds.download_and_install),
                description = stringResource.getString(
                    StringResourceIds.install_smart_transfer_on_windows_device
                ),
                image = DrawableResourceIds.ic_pair_device_guide_1
            ),
            PairDeviceGuideItem(
                title = stringResource.getString(StringResourceIds.launch_and_backup),
                description = stringResource.getString(
                    StringResourceIds.open_smart_transfer_on_windows_click_backup
                ),
                image = DrawableResourceIds.ic_pair_device_guide_2,
                arrow = GuideArrow.LAUNCH_BACKUP
            ),
            PairDeviceGuideItem(
                title = stringResource.getString(StringResourceIds.add_your_device),
                description = stringResource.getString(
                    StringResourceIds.select_add_new_device_to_pair,
                    deviceInfoProvider.getModel() ?: deviceInfoProvider.getManufacturer()
                ),
                image = DrawableResourceIds.ic_pair_device_guide_3,
                arrow = GuideArrow.ADD_DEVICE
            ),
            PairDeviceGuideItem(
                title = stringResource.getString(StringResourceIds.scan_or_enter),
                description = stringResource.getString(
                    StringResourceIds.on_add_device_you_will_see_qr_or_passcode
                ),
                image = DrawableResourceIds.ic_pair_device_guide_4
            )
        )
    }
}
