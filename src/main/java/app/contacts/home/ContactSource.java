package app.contacts.home;

import java.util.List;

public interface ContactSource {

  /**
   * Returns a raw List; this interface fixes no element type.
   */
  public abstract List getContacts();
}
