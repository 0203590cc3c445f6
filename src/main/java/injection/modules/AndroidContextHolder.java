/*
 * Holds one Context and exposes it either as is or as the Application that ContextUtils obtains
 * from it.
 */
package injection.modules;

import android.app.Application;
import android.content.Context;
import util.ContextUtils;

public final class AndroidContextHolder {
    public final Context context;

    public AndroidContextHolder(Context context) {
        this.context = context;
    }

    public Application getApplication() {
        return ContextUtils.getApplication(this.context);
    }

    public Context getContext() {
        return this.context;
    }
}
