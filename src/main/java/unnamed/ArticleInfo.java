package unnamed;

/**
 * Plain holder for the client profile fields. Only clearTitle, enable and setLanguage are public;
 * the other setters are package-private, so only code in this package fills them in.
 */
public final class ArticleInfo {
    private String title;
    
    private int width;
    private int height;
    
    private String platform;
    private String imei;
    
    private boolean enabled;
    
    private int[][] fontHeights;
    
    private String language;
    private String source;
    
    private String coreVersion;

	protected ArticleInfo() {
	}

	public final String getTitle() {
		return title;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final String getPlatform() {
		return platform;
	}

	public final String getImei() {
		return imei;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes show up here.
	 */
	public final int[][] getFontHeights() {
		return fontHeights;
	}

	public final String getLanguage() {
		return language;
	}

	public final String getSource() {
		return source;
	}

	public final String getCoreVersion() {
		return coreVersion;
	}

	public final void clearTitle() {
		this.title = null;
	}

	final void setTitle(String title) {
		this.title = title;
	}

	final void setWidth(int width) {
		this.width = width;
	}

	final void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Null becomes the empty string and spaces become underscores, so "my page" is stored as
	 * "my_page". setImei follows the same rule.
	 */
	final void setPlatform(String platform) {
		this.platform = platform == null ? "" : platform.replace(' ', '_');
	}

	final void setImei(String imei) {
		this.imei = imei == null ? "" : imei.replace(' ', '_');
	}

	public final void enable(boolean enabled) {
		this.enabled = enabled;
	}

	final void setFontHeights(int[][] fontHeights) {
		this.fontHeights = fontHeights;
	}

	public final void setLanguage(String language) {
		this.language = language;
	}

	final void setSource(String source) {
		this.source = source;
	}

	final void setCoreVersion(String coreVersion) {
		this.coreVersion = coreVersion;
	}
}
