/*
 * Interface whose one method returns a list of icon-and-title items.
 */
package app.contacts.home;

import app.cleanup.option.IconTitleItem;
import java.util.List;

public interface ContactSource {

  public abstract List<IconTitleItem> getContacts();
}
