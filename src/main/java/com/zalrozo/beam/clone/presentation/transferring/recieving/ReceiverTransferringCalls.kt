package com.zalrozo.beam.clone.presentation.transferring.recieving

import app.analytics3.AnalyticsTracker
import app.capability.CapabilityEstimator
import app.dialog6.DialogFactory
import app.transfer5.TransferProgress
import apps.AppIntentLauncher
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import obvevio.util.Duration
import obvevio.util.Formatter2
import obvevio.util.TimeFormat
import transfer.PacketDataHolder

// The receiving screen's calls under the names and arguments its view model gives them.

fun DialogFactory.createConfirmDialog(onPositiveBtnClicked: () -> Unit, onNegativeBtnClicked: () -> Unit): DialogConfiguration =
    createConfirmDialog({ onPositiveBtnClicked() }, { onNegativeBtnClicked() })

fun DialogFactory.createErrorDialog(onPositiveBtnClicked: () -> Unit, onNegativeBtnClicked: () -> Unit): DialogConfiguration =
    createErrorDialog({ onPositiveBtnClicked() }, { onNegativeBtnClicked() })

fun DialogFactory.createChoiceDialog(onPositiveBtnClicked: () -> Unit, onNegativeBtnClicked: () -> Unit): DialogConfiguration =
    createChoiceDialog({ onPositiveBtnClicked() }, { onNegativeBtnClicked() })

fun DialogFactory.createInputDialog(onPositiveBtnClicked: () -> Unit, onNegativeBtnClicked: () -> Unit): DialogConfiguration =
    createInputDialog({ onPositiveBtnClicked() }, { onNegativeBtnClicked() })

fun DialogFactory.createWarningDialog(onPositiveBtnClicked: () -> Unit, onNegativeBtnClicked: () -> Unit): DialogConfiguration =
    createWarningDialog({ onPositiveBtnClicked() }, { onNegativeBtnClicked() })

/** The time a category still needs, over the link between the phones (not a direct transfer). */
fun CapabilityEstimator.getCapabilityEstimationTime(key: String, totalSize: Long, withSent: Long): Long =
    getCapabilityEstimationTime(key, totalSize, withSent, false)

/** A time span as the screens show it, e.g. "1 min 5 sec". */
fun Formatter2.formatDuration(span: Duration): String = formatTime(span, TimeFormat.TIME_UNIT, "0 sec")

fun PacketDataHolder.reset() = clear()

fun AppIntentLauncher.launchApp(packageName: String, newTask: Boolean) = launch(packageName, newTask)

fun AnalyticsTracker.trackEvent(event: String) = logEvent(event)

/** The bytes (or items) moved so far, skipped ones included. */
val TransferProgress.transferredBytes: Long get() = transferred

/** The time this progress carries: the sender's estimate of the time still needed. */
val TransferProgress.elapsedMillis: Long get() = estimatedTime
