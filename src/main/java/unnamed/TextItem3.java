package unnamed;

/**
 * URL and exit flag are set at construction; no setters change them.
 */
public final class TextItem3 extends BaseForm {
	private String url;
	private boolean exitAfter;
	public TextItem3(String url, boolean exitAfter) {
		this.url = url;
		this.exitAfter = exitAfter;
	}

	public final String getText() {
		return url;
	}

	public final boolean isSelected() {
		return exitAfter;
	}
}
