package app.picker

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract as PickerContract

//Internal contract that launches the given [Intent] and returns the raw [ActivityResult].
internal class IntentPassthroughContract : PickerContract<Intent, ActivityResult>() {

    /**
     * The input intent is launched exactly as given, with nothing added or altered.
     */
    override fun createIntent(context: Context, input: Intent): Intent {
        return input
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }

    companion object
}
