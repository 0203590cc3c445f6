package com.zalrozo.common.ui.dialog.compose

import androidx.compose.runtime.Composable

/** Body texts are centred except in English, where they keep the start alignment. */
@Composable
fun shouldCenterText(): Boolean = !isEnglishLocale()
