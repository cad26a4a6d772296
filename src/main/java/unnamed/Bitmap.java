package unnamed;

/**
 * An image as Renderer hands it out: a still ImageHolder or an AnimationPlayer.
 */
public interface Bitmap {
    int getWidth();

    int getHeight();
}
