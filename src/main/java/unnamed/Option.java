/*
 * Labeled, selectable option whose state lives in an int bit field: bit 0 locks it and bit 1 marks
 * it checked. isReady is true exactly when it is not locked. Example: flags 3 is locked and
 * checked, so not ready; flags 2 is checked and ready. value is null until setValue, and
 * enabledFlag is separate from both bits. onShow and addItem do nothing, so the registry stays as
 * constructed.
 */
package unnamed;

public final class Option extends Component implements Labeled, ReadyCheck, ItemHolder {
    private Registry items;
    private String name;
    private String value;
    private int flags;
    private String hint;
    private Rect layout;
    private boolean enabledFlag;

    public Option(String name, int flags, boolean enabledFlag) {
        this.name = name;
        this.value = null;
        this.flags = flags;
        this.items = new Registry(false);
        this.layout = new Rect();
        this.enabledFlag = enabledFlag;
    }

    @Override
	public final String getName() {
        return this.name;
    }

    @Override
	public final String getValue() {
        return this.value;
    }

    public final boolean isLocked() {
        if ((this.flags & 1) != 0) {
            return true;
        }
        return false;
    }

	public final String getHint() {
        return this.hint;
    }

    @Override
	public final boolean isReady() {
        if (isLocked()) {
            return false;
        }
        return true;
    }

    public final boolean isChecked() {
        if ((this.flags & 2) != 0) {
            return true;
        }
        return false;
    }

    @Override
	public final void setValue(String newValue) {
        this.value = newValue;
    }

	public final void setHint(String hint) {
        this.hint = hint;
    }

    public final Rect getLayout() {
        return this.layout;
    }

    @Override
	public final Registry getItems() {
        return this.items;
    }

    @Override
	public final void onShow() {
    }

    @Override
	public final void addItem(Component component) {
    }

    public final boolean isEnabled() {
        return this.enabledFlag;
    }
}
