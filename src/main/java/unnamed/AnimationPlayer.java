package unnamed;

import java.io.ByteArrayInputStream;

/**
 * A decoded GIF that plays itself: registered as a tick listener, it steps through its frames by
 * their delays and loops. Drawing and sizes use the current frame.
 */
public final class AnimationPlayer extends GifDecoder implements Bitmap, TickListener {
    private int index;
    private long elapsed;

    public AnimationPlayer(byte[] gif) {
        read(new ByteArrayInputStream(gif));
    }

    public final Bitmap getCurrentFrame() {
        return getFrame(this.index);
    }

    public final int getFrameIndex() {
        return this.index;
    }

    /**
     * A frame with no delay is shown for one tick.
     */
    public final void onTick(long timeDelta) {
        int count = getFrameCount();
        if (count <= 1) {
            return;
        }
        this.elapsed += timeDelta;
        int delay;
        while (this.elapsed >= (delay = Math.max(getFrameDelay(this.index), 0))) {
            this.elapsed -= delay;
            this.index = (this.index + 1) % count;
            if (delay == 0) {
                this.elapsed = 0;
                break;
            }
        }
    }

    public final int getWidth() {
        Bitmap frame = getCurrentFrame();
        return frame != null ? frame.getWidth() : super.getWidth();
    }

    public final int getHeight() {
        Bitmap frame = getCurrentFrame();
        return frame != null ? frame.getHeight() : super.getHeight();
    }
}
