/*
 * Serializable add-link navigation arguments; requestType defaults to RequestType.AddLink().
 */
package com.zalrozo.bookmarks.ui.ui.screens.add_link

import kotlinx.serialization.Serializable

@Serializable
data class AddLinkNavArgs(val requestType: RequestType = RequestType.AddLink())
