package builders;

import androidx.fragment.app.Fragment;

/**
 * Builds the fragment component for one fragment; the activity component hands it out.
 */
public interface FragmentComponentBuilder {
    FragmentComponentBuilder fragment(Fragment fragment);

    Object build();
}
