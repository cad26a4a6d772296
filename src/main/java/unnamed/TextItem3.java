package unnamed;

/**
 * Text and selection flag are set at construction; no setters change them.
 */
public final class TextItem3 extends BaseForm {
	private String text;
	private boolean selected;
	public TextItem3(String text, boolean selected) {
		this.text = text;
		this.selected = selected;
	}

	public final String getText() {
		return text;
	}

	public final boolean isSelected() {
		return selected;
	}
}
