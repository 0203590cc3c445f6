/*
 * Lays out a scanned Wi-Fi result as a column of label/value rows, one for the SSID and one for
 * the password, spaced by the theme's item spacing. Each FlowRow passes its value to
 * WifiSsidContent or WifiPasswordContent. Those functions emit the label and value texts, and the
 * FlowRow places them side by side.
 */
package com.zalrozo.scanner.ui.ui.simple

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.theme2.AppTheme
import app.scan.ScanResult

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun RowScope.WifiItemContent(item: ScanResult.WifiDetails) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.itemSpacing),
    ) {
        // Both fields are nullable, and a null field drops its whole row. A result with neither
        // field renders an empty column.
        val ssid = item.ssid
        val password = item.password

        // Each present field is shown as a label/value pair that wraps when too wide
        ssid?.let {
            // labelSpacing sets the gap between label and value. An empty-string SSID still gets a
            // row, with its label shown.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.labelSpacing),
                verticalArrangement = Arrangement.Center,
            ) {
                WifiSsidContent(it)
            }
        }
        password?.let {
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.labelSpacing),
                verticalArrangement = Arrangement.Center,
            ) {
                WifiPasswordContent(it)
            }
        }
    }
}
