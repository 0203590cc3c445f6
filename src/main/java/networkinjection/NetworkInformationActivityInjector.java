package networkinjection;

import com.zalrozo.network.information.ui.activity.NetworkInformationActivity;

/** Sets the network information activity's injected fields. */
public interface NetworkInformationActivityInjector {
    void inject(NetworkInformationActivity activity);
}
