package feedback

import com.zalrozo.beam.clone.presentation.feedback.FeedbackActivity

/** Injects the clone's feedback activity. */
interface FeedbackInjector {
    fun inject(activity: FeedbackActivity)
}
