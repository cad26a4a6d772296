package unnamed;

/**
 * URL and exit flag are set at construction; no setters change them.
 */
public final class UrlLink extends BaseForm {
	private String url;
	private boolean exitAfter;
	public UrlLink(String url, boolean exitAfter) {
		this.url = url;
		this.exitAfter = exitAfter;
	}

	public final String getUrl() {
		return url;
	}

	public final boolean isExitAfter() {
		return exitAfter;
	}
}
