package unnamed;

/**
 * Plain holder for the client profile fields. Only clearTitle, enable and setLanguage are public; the other
 * setters are package-private, so only code in this package fills them in.
 */
public final class ArticleInfo {
    private String title;
    
    private int width;
    private int height;
    
    private String slug;
    private String key;
    
    private boolean enabled;
    
    private int[][] grid;
    
    private String author;
    private String source;
    
    private String summary;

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
		return slug;
	}

	public final String getImei() {
		return key;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes show up here.
	 */
	public final int[][] getFontHeights() {
		return grid;
	}

	public final String getLanguage() {
		return author;
	}

	public final String getSource() {
		return source;
	}

	public final String getCoreVersion() {
		return summary;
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
	final void setPlatform(String slug) {
		this.slug = slug == null ? "" : slug.replace(' ', '_');
	}

	final void setImei(String key) {
		this.key = key == null ? "" : key.replace(' ', '_');
	}

	public final void enable(boolean enabled) {
		this.enabled = enabled;
	}

	final void setFontHeights(int[][] grid) {
		this.grid = grid;
	}

	public final void setLanguage(String author) {
		this.author = author;
	}

	final void setSource(String source) {
		this.source = source;
	}

	final void setCoreVersion(String summary) {
		this.summary = summary;
	}
}
