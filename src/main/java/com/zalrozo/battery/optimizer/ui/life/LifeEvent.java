/*
 * Defines life-related events: three carry an int value, one carries a float scale, and LifeReset
 * is a field-free singleton. None overrides equals or hashCode. Two events built with the same
 * value are therefore unequal, so compare them through getValue.
 */
package com.zalrozo.battery.optimizer.ui.life;

public interface LifeEvent {
  public static final class LifeCountChanged implements LifeEvent {
    public final int value;

    public LifeCountChanged(final int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  public static final class LifeIndexChanged implements LifeEvent {
    /**
     * The value is stored exactly as given; no range check is made here.
     */
    public final int value;

    public LifeIndexChanged(final int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  public static final class LifeStepChanged implements LifeEvent {
    public final int value;

    public LifeStepChanged(final int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  public static final class LifeScaleChanged implements LifeEvent {
    public final float value;

    public LifeScaleChanged(final float value) {
      this.value = value;
    }

    public float getValue() {
      return value;
    }
  }

  public static final class LifeReset implements LifeEvent {
    public static final LifeReset INSTANCE = new LifeReset();
  }
}
