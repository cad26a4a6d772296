package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * Clock, memory and device queries, and the requests that leave the application (browser, SMS,
 * call, quit).
 */
public final class DeviceInfo {
    /**
     * System properties that some makers use for the IMEI, tried in this order.
     */
    private static final String[] IMEI_PROPERTIES = {
        "com.nokia.IMEI", "com.nokia.mid.imei", "com.sonyericsson.imei", "com.samsung.imei",
        "com.siemens.imei", "phone.imei", "IMEI"
    };

    /**
     * An InterruptedException ends the sleep early and is swallowed.
     */
    public final void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    public final long now() {
        return System.currentTimeMillis();
    }

    public final void runGc() {
        System.gc();
    }

    public final long getFreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }

    public final void copyBytes(byte[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
        System.arraycopy(src, srcOffset, dst, dstOffset, length);
    }

    public final void copyInts(int[] src, int srcOffset, int[] dst, int dstOffset, int length) {
        System.arraycopy(src, srcOffset, dst, dstOffset, length);
    }

    /**
     * True on the Sun wireless toolkit, the platform GameView codes as 0.
     */
    public final boolean isWtkEmulator() {
        String platform = getPlatform();
        return platform != null && (platform.indexOf("SunMicrosystems") != -1 || platform.toLowerCase().indexOf("wtk") != -1);
    }

    /**
     * True on any emulator, MicroEmulator included; the local server is then reached as
     * localhost.
     */
    public final boolean isEmulator() {
        if (isWtkEmulator()) {
            return true;
        }
        String platform = getPlatform();
        if (platform == null) {
            return false;
        }
        platform = platform.toLowerCase();
        return platform.indexOf("emulator") != -1 || platform.indexOf("j2me") != -1;
    }

    /**
     * No known device needs the extra second after a response.
     */
    public final boolean needsExtraDelay() {
        return false;
    }

    /**
     * Null when the property is not set.
     */
    public final String getPlatform() {
        try {
            return System.getProperty("microedition.platform");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The first IMEI property set, or null when the device exposes none.
     */
    public final String getImei() {
        for (int i = 0; i < IMEI_PROPERTIES.length; i++) {
            try {
                String imei = System.getProperty(IMEI_PROPERTIES[i]);
                if (imei != null && imei.length() > 0) {
                    return imei;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * No shift state is tracked, so text entry never sees it held.
     */
    public final boolean isShiftHeld() {
        return false;
    }

    public final void shutdown() {
        MidletHolder.getMidlet().quit();
    }

    /**
     * Hands the URL to the platform. The application quits when exitAfter is set or when the
     * platform must close it first to serve the request. False if the request was refused.
     */
    public final boolean launchUrl(String url, boolean exitAfter) {
        boolean mustExit;
        try {
            mustExit = MidletHolder.getMidlet().platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            return false;
        }
        if (exitAfter || mustExit) {
            shutdown();
        }
        return true;
    }

    /**
     * Opens the platform's SMS editor for the number with the body filled in. False if the
     * request was refused.
     */
    public final boolean launchUrl(String to, String body) {
        try {
            MidletHolder.getMidlet().platformRequest(new StringBuffer("sms:").append(to).append("?body=").append(body).toString());
            return true;
        } catch (ConnectionNotFoundException e) {
            return false;
        }
    }

    public final void callNumber(String number) {
        try {
            MidletHolder.getMidlet().platformRequest(new StringBuffer("tel:").append(number).toString());
        } catch (ConnectionNotFoundException e) {
        }
    }
}
