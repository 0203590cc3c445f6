/*
 * Defines two field-free singleton consent events. They keep Object's identity-based equals, so
 * compare them by reference or by type.
 */
package com.zalrozo.battery.optimizer.ui.consent;

public interface ConsentEvent {
  public static final class ConsentAccepted implements ConsentEvent {
    public static final ConsentAccepted INSTANCE = new ConsentAccepted();
  }

  public static final class ConsentDeclined implements ConsentEvent {
    public static final ConsentDeclined INSTANCE = new ConsentDeclined();
  }
}
