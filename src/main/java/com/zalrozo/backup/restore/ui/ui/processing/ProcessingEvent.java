/*
 * Defines two stateless singleton events for a processing screen, ContinueClick and OnBackPress.
 * Each one's equals matches any instance of its own class, its hash is fixed and its toString is
 * its simple name.
 */
package com.zalrozo.backup.restore.ui.ui.processing;

public interface ProcessingEvent {
  public static final class ContinueClick implements ProcessingEvent {
    public static final ContinueClick INSTANCE = new ContinueClick();

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      // Any instance of the same class is equal, because the class carries no state.
      if (!(o instanceof ContinueClick)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      return 1248394400;
    }

    @Override
    public String toString() {
      return "ContinueClick";
    }
  }

  public static final class OnBackPress implements ProcessingEvent {
    public static final OnBackPress INSTANCE = new OnBackPress();

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof OnBackPress)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      return -230278212;
    }

    @Override
    public String toString() {
      return "OnBackPress";
    }
  }
}
