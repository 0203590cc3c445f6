package com.zalrozo.bookmarks.ui.ui.screens.common

import app.state4.StateViewModel

/** Replaces the state with the result of [block] run on the current state. */
fun <S> StateViewModel<S, *>.updateUiState(block: S.() -> S) = updateState { it.block() }
