package com.zalrozo.storage.engine.api.old.model

/**
 * One row of favorite_table (see MediaDatabase_Impl: the properties follow its columns in order).
 */
data class FavoriteEntity(
    val id: Long = 0,
    val title: String = "",
    val uri: String = "",
    val bucketName: String = "",
    val path: String = ""
)
