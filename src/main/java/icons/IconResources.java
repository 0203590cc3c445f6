package icons;

/**
 * Non-final copies of the R.drawable ids of the speed test and paired device icons, taken when
 * this class loads.
 */
public abstract class IconResources {
    public static int ic_download_network = R.drawable.ic_download_network;
    public static int ic_last_backup_date = R.drawable.ic_last_backup_date;
    public static int ic_last_backup_size = R.drawable.ic_last_backup_size;
    public static int ic_paired_device_laptop = R.drawable.ic_paired_device_laptop;
    public static int ic_ping = R.drawable.ic_ping;
    public static int ic_upload = R.drawable.ic_upload;
    public static int ic_verified = R.drawable.ic_verified;
    public static int ic_wifi_signals = R.drawable.ic_wifi_signals;
}
