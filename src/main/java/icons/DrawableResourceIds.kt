package icons

import icons.R

/** The backup menu's icons: each backup target's own and the arrow or lock at its end. */
object DrawableResourceIds {
    val ic_arrow_forward = R.drawable.ic_arrow_forward
    val ic_cloud_backup = R.drawable.ic_cloud_backup
    val ic_local_backup = R.drawable.ic_local_backup
    val ic_paired_device_laptop = R.drawable.ic_paired_device_laptop
    val ic_premium_lock = R.drawable.ic_premium_lock
}
