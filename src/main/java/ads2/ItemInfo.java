/*
 * Carries display data for one item in public mutable fields with plain getters: a title and
 * subtitle, plus an optional category, description and rank.
 */
package ads2;

public class ItemInfo {
    public String title;
    public String subtitle;
    public String category;
    public String description;
    /**
     * Boxed so it can be null when no rank is given, as with the two-argument constructor.
     */
    public Integer rank;

    /**
     * Short form for when only title and subtitle are known; category, description and rank all
     * stay null.
     */
    public ItemInfo(String title, String subtitle) {
        this(title, subtitle, null, null, null);
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Integer getRank() {
        return rank;
    }

    // Constructor
    public ItemInfo(String title, String subtitle, String category, String description, Integer rank) {
        this.title = title;
        this.subtitle = subtitle;
        this.category = category;
        this.description = description;
        this.rank = rank;
    }
}
