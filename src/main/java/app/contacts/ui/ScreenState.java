package app.contacts.ui;

import java.util.List;
import java.util.Map;

import com.brabedor.module.contactcleanupcore.models.Contact;

import app.compose.text.FontWeightType;
import app.compose.text.TextTypeface;
import app.showcase.ShowcaseState;
import app.text.compose.ShowcaseViewData;
import contacts.ContactAction;
import kotlin.Pair;

/**
 * What the show-contacts screen reads: its texts, the contacts or groups of the current action,
 * the search, the selection and the showcase.
 */
public interface ScreenState {
    String getTitle();

    TextTypeface getTitleTextStyle();

    FontWeightType getTitleFontWeight();

    TextTypeface getSubtitleTextStyle();

    String getActionButtonText();

    int getActionIcon();

    FontWeightType getButtonFontWeight();

    boolean isLoading();

    String getQuery();

    List<Contact> getVisibleContacts();

    Map<String, List<Contact>> getContactGroups();

    List<Pair<Character, Integer>> getIndexItems();

    int getSelectionCount();

    boolean isEverythingSelected();

    ContactAction getContactAction();

    ShowcaseState getShowcaseState();

    List<ShowcaseViewData> getShowcaseSteps();

    boolean shouldShowShowcase();
}
