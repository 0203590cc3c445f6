/*
 * A Service whose onBind returns null, so binding clients receive no interface.
 */
package com.zalrozo.beam.clone.util.sms

import android.app.Service
import android.content.Intent
import android.os.IBinder

class HeadlessSmsSendService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null


}
