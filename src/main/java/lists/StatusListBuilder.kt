package lists

import app.broadcast.ReceiverController
import app.resources3.R
import app.ui.battery.DeviceAction
import app.ui.battery.HotspotOption
import app.ui.battery.Recommended
import app.ui.battery.Suggestion
import app.ui.battery.ToggleItem
import app.ui.battery.ToggleType
import strings.StringResource

/** The rows of the battery life screen, read from the device's current settings. */
object StatusListBuilder {

    /** Screen timeout (lock the device sooner) and screen refresh, each opening its display setting. */
    fun buildRecommendedItems(stringResource: StringResource, batteryInfo: ReceiverController): List<Recommended> = listOf(
        Recommended(
            stringResource.getString(R.string.lock_device), stringResource.getString(R.string.lock_device_description),
            null, R.drawable.ic_small_forward_arrow, false, DeviceAction.LOCK_DEVICE
        ),
        Recommended(
            stringResource.getString(R.string.screen_refresh), stringResource.getString(R.string.screen_refresh_description),
            null, R.drawable.ic_small_forward_arrow, batteryInfo.getReceiverState() == 1, DeviceAction.SCREEN_REFRESH
        ),
    )

    /** Turning the hotspot off and the always-on display, each opening its setting. */
    fun buildSuggestionItems(stringResource: StringResource): List<Suggestion> = listOf(
        Suggestion(stringResource.getString(R.string.turn_off_hotspot), R.drawable.ic_battery_optimizer, R.drawable.ic_arrow_forward, HotspotOption.HOTSPOT),
        Suggestion(stringResource.getString(R.string.always_on_description), R.drawable.ic_brightness, R.drawable.ic_arrow_forward, HotspotOption.ALWAYS_ON),
    )

    /** Bluetooth (checked while off), power saving and dark mode (checked while on). */
    fun buildToggleItems(stringResource: StringResource, batteryInfo: ReceiverController): List<ToggleItem> = listOf(
        ToggleItem(stringResource.getString(R.string.turn_off_bluetooth), !batteryInfo.isRegistered(), ToggleType.BLUETOOTH),
        ToggleItem(stringResource.getString(R.string.power_saving_mode), batteryInfo.isReceiving(), ToggleType.POWER_SAVING),
        ToggleItem(stringResource.getString(R.string.turn_on_dark_mode), batteryInfo.isReceiverEnabled(), ToggleType.DARK_MODE),
    )
}
