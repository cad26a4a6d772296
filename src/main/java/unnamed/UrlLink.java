/*
 * UrlLink holds a URL string and a flag, both fixed at construction and returned by getUrl and
 * isExitAfter.
 */
package unnamed;

public final class UrlLink extends BaseForm {
	private String text;
	private boolean selected;
	public UrlLink(String text, boolean selected) {
		this.text = text;
		this.selected = selected;
	}

	public final String getUrl() {
		return text;
	}

	public final boolean isExitAfter() {
		return selected;
	}
}
