/*
 * Holds one item as an immutable value that kotlinx.serialization can encode and Android can pass
 * in bundles as a Parcelable.
 */
package com.zalrozo.bookmarks.ui.ui.screens.common.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Parcelize builds the Parcel code from the constructor properties, so every field must stay
 * parcelable.
 */
@Serializable
@Parcelize
data class CategoryItem(val id: String,
                        val name: String,
                        val link: String,
                        val updatedTime: Long,
                        val categoryId: String,
                        val favUrl: String) : Parcelable
