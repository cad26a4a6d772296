package unnamed;

/**
 * Plain holder for article fields. Only clearTitle, enable and setAuthor are public; the other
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

	public final String getSlug() {
		return slug;
	}

	public final String getKey() {
		return key;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes show up here.
	 */
	public final int[][] getGrid() {
		return grid;
	}

	public final String getAuthor() {
		return author;
	}

	public final String getSource() {
		return source;
	}

	public final String getSummary() {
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
	 * "my_page". setKey follows the same rule.
	 */
	final void setSlug(String slug) {
		this.slug = slug == null ? "" : slug.replace(' ', '_');
	}

	final void setKey(String key) {
		this.key = key == null ? "" : key.replace(' ', '_');
	}

	public final void enable(boolean enabled) {
		this.enabled = enabled;
	}

	final void setGrid(int[][] grid) {
		this.grid = grid;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	final void setSource(String source) {
		this.source = source;
	}

	final void setSummary(String summary) {
		this.summary = summary;
	}
}
