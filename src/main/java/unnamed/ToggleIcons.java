package unnamed;

import java.util.Hashtable;

/**
 * Icons of kind-3 menu entries, loaded on first use from /icon_<id>.png and /icon_<id>_sel.png and
 * kept. A missing image is remembered too, so it is looked up only once.
 */
public final class ToggleIcons {
    private Hashtable icons = new Hashtable();

    /**
     * Null when there is no image for the entry.
     */
    public final Bitmap iconFor(int id, boolean selected) {
        String path = new StringBuffer("/icon_").append(id).append(selected ? "_sel" : "").append(".png").toString();
        Object icon = this.icons.get(path);
        if (icon == null) {
            Bitmap bitmap = Engine.getGraphics().loadBitmap(path);
            // the path itself marks a missing image
            icon = bitmap != null ? bitmap : path;
            this.icons.put(path, icon);
        }
        return icon instanceof Bitmap ? (Bitmap) icon : null;
    }
}
