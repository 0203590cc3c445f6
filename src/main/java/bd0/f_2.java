package bd0;

import androidx.fragment.app.Fragment;

/**
 * The fragment component manager under the name the fragment bases use.
 */
public class f_2 extends injection.components.f_2 {
    public f_2(Fragment fragment) {
        super(fragment);
    }
}
