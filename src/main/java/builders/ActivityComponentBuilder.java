package builders;

import android.app.Activity;

/**
 * Builds the activity component for one activity; the retained component hands it out.
 */
public interface ActivityComponentBuilder {
    ActivityComponentBuilder activity(Activity activity);

    Object build();
}
