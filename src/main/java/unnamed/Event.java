/*
 * Keeps a title, a Caret settings object and an enabled flag for a form, all set once by the
 * constructor. The constructor's index, text and first flag arguments are accepted without being
 * stored.
 */
package unnamed;

public final class Event extends BaseForm {
    private String title;
    private Caret settings;
    private boolean enabled;

    public Event(String title, int ignoredIndex, Caret settings, String ignoredText, boolean ignoredFlag, boolean enabled) {
        this.title = title;
        this.settings = settings;
        this.enabled = enabled;
    }

    public final Caret getSettings() {
        return this.settings;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
