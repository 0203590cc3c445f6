package web

import android.app.Activity
import com.zalrozo.common.ui.screen.activities.internal.WebViewActivity.Launcher.createIntent

/** Opens [url] in the app's web page screen under [title]. */
fun Activity.openWebPage(title: String, url: String) {
    startActivity(createIntent(title, url))
}
