package unnamed;

/**
 * Banner image with the time in ms it stays fully shown and the time in ms until the next
 * slide-in.
 */
public final class AdSpec extends Component {
    private Bitmap image;
    private int duration;
    private int delay;

    public AdSpec(Bitmap image, int duration, int delay) {
        this.image = image;
        this.duration = duration;
        this.delay = delay;
    }

    public final Bitmap getImage() {
        return this.image;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final int getDelay() {
        return this.delay;
    }
}
