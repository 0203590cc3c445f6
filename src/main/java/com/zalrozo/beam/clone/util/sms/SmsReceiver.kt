/*
 * A receiver with an empty onReceive, so it drops every broadcast it gets.
 */
package com.zalrozo.beam.clone.util.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class SmsReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
    }
}
