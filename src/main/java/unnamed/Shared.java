package unnamed;

/**
 * Fixed-point helpers with FX_SHIFT fraction bits. FX_SHIFT stays at or below 17 so that
 * 10000 << FX_SHIFT fits an int.
 */
public final class Shared {
    public static final int FX_SHIFT = 16;

    public static int toFx(int value) {
        return value << FX_SHIFT;
    }

    /**
     * a / b in fixed point; the long keeps a << FX_SHIFT from overflowing.
     */
    public static int fxDiv(int a, int b) {
        return (int) (((long) a << FX_SHIFT) / b);
    }
}
