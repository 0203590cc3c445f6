package app.ui.fragment;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.ui.config.SubscriptionScreenConfiguration;

public interface FragmentInstaller {
    /**
     * Same signature as FragmentAttacher.attachFragment, differing only in name.
     */
    void installFragment(FragmentManager fragmentManager, View view, SubscriptionScreenConfiguration configuration);
}
