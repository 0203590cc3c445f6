/*
 * Defines five field-free singleton status events. Only ShowIntro overrides equals, hashCode and
 * toString. The other four keep Object's identity-based versions, which match as long as callers
 * use each class's INSTANCE.
 */
package com.zalrozo.battery.optimizer.ui.status;

public interface StatusEvent {
  public static final class ScanClicked implements StatusEvent {
    public static final ScanClicked INSTANCE = new ScanClicked();
  }

  public static final class CleanClicked implements StatusEvent {
    public static final CleanClicked INSTANCE = new CleanClicked();
  }

  public static final class RefreshClicked implements StatusEvent {
    public static final RefreshClicked INSTANCE = new RefreshClicked();
  }

  public static final class SettingsClicked implements StatusEvent {
    public static final SettingsClicked INSTANCE = new SettingsClicked();
  }

  public static final class ShowIntro implements StatusEvent {
    public static final ShowIntro INSTANCE = new ShowIntro();

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      // Any ShowIntro equals any other, as the class has no state; the hash is a fixed constant to
      // match.
      if (!(o instanceof ShowIntro)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      return 1813523739;
    }

    @Override
    public String toString() {
      return "ShowIntro";
    }
  }
}
