/*
 * Declares shared nav type instances for enum route arguments, each built from its enum's class
 * object.
 */
package app.navargs

import app.ads2.AdModule
import com.zalrozo.beam.resources.model.AppType
import com.zalrozo.permission.api.model.PermissionType
import fileexplorer.CopyMediaType
import home.HomeType
import app.media7.MediaType2
import com.ramcosta.composedestinations.navargs.primitives.DestinationsEnumNavType
import com.ramcosta.composedestinations.navargs.primitives.array.DestinationsEnumArrayNavType

val adModuleNavType = DestinationsEnumNavType(AdModule::class.java)

val appTypeNavType = DestinationsEnumNavType(AppType::class.java)

/**
 * Each string in the incoming array is turned back into a PermissionType with valueOf, which
 * throws IllegalArgumentException on a name that is not a constant; the result keeps the input
 * order and size.
 */
val permissionTypesNavType =
    DestinationsEnumArrayNavType { Array(it.size) { index -> PermissionType.valueOf(it[index]) } }

val mediaType2NavType = DestinationsEnumNavType(MediaType2::class.java)

val navigationTypeNavType = DestinationsEnumNavType(HomeType::class.java)

val copyMediaTypeNavType = DestinationsEnumNavType(CopyMediaType::class.java)
