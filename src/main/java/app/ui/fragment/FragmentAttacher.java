package app.ui.fragment;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.ui.config.SubscriptionScreenConfiguration;

public interface FragmentAttacher {
    /**
     * Same signature as FragmentInstaller.installFragment, differing only in name.
     */
    void attachFragment(FragmentManager fragmentManager, View view, SubscriptionScreenConfiguration configuration);
}
