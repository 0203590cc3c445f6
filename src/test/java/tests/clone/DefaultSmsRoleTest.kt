package tests.clone

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.zalrozo.beam.clone.util.sms.ComposeSmsActivity
import com.zalrozo.beam.clone.util.sms.HeadlessSmsSendService
import com.zalrozo.beam.clone.util.sms.MmsBroadcastReceiver
import com.zalrozo.beam.clone.util.sms.SmsReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The four components the system asks of a default SMS app, which the clone must become to write the restored messages. */
@RunWith(RobolectricTestRunner::class)
class DefaultSmsRoleTest {
    private val packageManager = ApplicationProvider.getApplicationContext<Context>().packageManager

    @Test
    fun theManifestOffersEveryComponentOfTheSmsRole() {
        val compose = packageManager.queryIntentActivities(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:5550100")), 0)
        val respond = packageManager.queryIntentServices(Intent("android.intent.action.RESPOND_VIA_MESSAGE", Uri.parse("smsto:5550100")), 0)
        val sms = packageManager.queryBroadcastReceivers(Intent("android.provider.Telephony.SMS_DELIVER"), 0)
        val mms = packageManager.queryBroadcastReceivers(
            Intent("android.provider.Telephony.WAP_PUSH_DELIVER").setType("application/vnd.wap.mms-message"), 0)

        assertEquals(listOf(ComposeSmsActivity::class.java.name), compose.map { it.activityInfo.name })
        assertEquals(listOf(HeadlessSmsSendService::class.java.name), respond.map { it.serviceInfo.name })
        assertEquals(listOf(SmsReceiver::class.java.name), sms.map { it.activityInfo.name })
        assertEquals(listOf(MmsBroadcastReceiver::class.java.name), mms.map { it.activityInfo.name })
        assertEquals("android.permission.BROADCAST_SMS", sms.single().activityInfo.permission)
    }
}
