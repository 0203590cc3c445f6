/*
 * Defines the events of a paired-device screen as singleton classes under one interface, so a
 * handler can branch on the event type. Each class holds no state. Its equals accepts any instance
 * of the same class, hashCode returns a fixed per-class constant, and toString returns the simple
 * class name.
 */
package com.zalrozo.backup.restore.ui.ui.desktop.paired;

public interface PairedDeviceEvent {
  public static final class BackupDataClicked implements PairedDeviceEvent {
    public static final BackupDataClicked INSTANCE = new BackupDataClicked();

    @Override
    public boolean equals(Object o) {
      // Since the class has no fields, any two instances are equal. The constant hash keeps equal
      // objects hashing alike, so the event works as a map or set key.
      if (this == o) {
        return true;
      }
      if (!(o instanceof BackupDataClicked)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      return -1122058693;
    }

    @Override
    public String toString() {
      return "BackupDataClicked";
    }
  }

  public static final class UnpairDevice implements PairedDeviceEvent {
    /**
     * Same contract as BackupDataClicked; callers are expected to use INSTANCE rather than
     * construct new objects.
     */
    public static final UnpairDevice INSTANCE = new UnpairDevice();

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof UnpairDevice)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      return 1932978409;
    }

    @Override
    public String toString() {
      return "UnpairDevice";
    }
  }

  public static final class OptionMenuClicked implements PairedDeviceEvent {
    public static final OptionMenuClicked INSTANCE = new OptionMenuClicked();

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof OptionMenuClicked)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      return 1272513107;
    }

    @Override
    public String toString() {
      return "OptionMenuClicked";
    }
  }

  /**
   * Same singleton contract as the other events; INSTANCE is the only instance created in this
   * code.
   */
  public static final class HideOptionMenu implements PairedDeviceEvent {
    public static final HideOptionMenu INSTANCE = new HideOptionMenu();

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof HideOptionMenu)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      return -1582657002;
    }

    @Override
    public String toString() {
      return "HideOptionMenu";
    }
  }
}
