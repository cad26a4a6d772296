/*
 * Keeps the name/value pairs of a request in insertion order and serializes them in two ways, as
 * length-prefixed binary or as a URL-encoded form body. Both serializers first call collect, which
 * fills fresh vectors, so serializing leaves the stored pairs unchanged and can be repeated. On
 * request, collect puts the device profile from the GameManager ahead of the request's own pairs.
 * Subclasses such as RegisterRequest fill the pairs in their constructors through putValue.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Name/value pairs of a server request, kept in the order they were put, since that order is the
 * order on the wire. A value may be null.
 */
public class RequestParams {
    /**
     * These are parallel vectors: index i of names pairs with index i of values, and putValue is
     * their only writer, so their sizes stay equal.
     */
    private Vector names = new Vector();
    private Vector values = new Vector();

    public RequestParams() {
    }

    public final void putValue(String name, String value) {
        this.names.addElement(name);
        this.values.addElement(value);
    }

    /**
     * An int32 pair count, then each name and value as an int32 byte length and the UTF-8 bytes;
     * a null value is the length -1 with no bytes. With withProfile the profile pairs come first.
     */
    public byte[] toBinaryBytes(boolean withProfile) {
        Vector allNames = new Vector();
        Vector allValues = new Vector();
        collect(allNames, allValues, withProfile);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeInt(allNames.size());
            for (int i = 0; i < allNames.size(); i++) {
                writeString(dos, (String) allNames.elementAt(i));
                writeString(dos, (String) allValues.elementAt(i));
            }
            dos.flush();
        } catch (IOException e) {
        }
        return baos.toByteArray();
    }

    /**
     * UTF-8 of name=value pairs joined by '&', values URL-encoded and null values left empty.
     */
    public byte[] toFormBytes(boolean withProfile) {
        Vector allNames = new Vector();
        Vector allValues = new Vector();
        collect(allNames, allValues, withProfile);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < allNames.size(); i++) {
            // The separator goes before every pair but the first, so no pairs give empty bytes and
            // one pair has no '&'.
            if (i > 0) {
                buffer.append("&");
            }
            String value = (String) allValues.elementAt(i);
            // Names are appended without URL encoding; for example, name q with a null value gives
            // "q=".
            buffer.append((String) allNames.elementAt(i)).append("=").append(value == null ? "" : StringUtil.urlEncode(value));
        }
        return StringUtil.encodeUtf8(buffer.toString());
    }

    private void collect(Vector allNames, Vector allValues, boolean withProfile) {
        if (withProfile) {
            ArticleInfo profile = GameManager.getInstance().getProfile();
            StringBuffer fonts = new StringBuffer();
            // The font-height grid is flattened row by row into one comma-separated list, so
            // {{8,10},{12}} gives "8,10,12"; a null grid still sends p.fonts, with an empty value.
            int[][] grid = profile.getFontHeights();
            if (grid != null) {
                for (int row = 0; row < grid.length; row++) {
                    for (int col = 0; col < grid[row].length; col++) {
                        if (fonts.length() > 0) {
                            fonts.append(",");
                        }
                        fonts.append(grid[row][col]);
                    }
                }
            }
            add(allNames, allValues, "p.title", profile.getTitle());
            add(allNames, allValues, "p.lang", profile.getLanguage());
            add(allNames, allValues, "p.w", Integer.toString(profile.getWidth()));
            add(allNames, allValues, "p.h", Integer.toString(profile.getHeight()));
            add(allNames, allValues, "p.platform", profile.getPlatform());
            add(allNames, allValues, "p.imei", profile.getImei());
            add(allNames, allValues, "p.fonts", fonts.toString());
            add(allNames, allValues, "p.enabled", profile.isEnabled() ? "1" : "0");
        }
        // The request's own pairs come after the profile pairs, so the profile always leads on the
        // wire.
        for (int i = 0; i < this.names.size(); i++) {
            add(allNames, allValues, (String) this.names.elementAt(i), (String) this.values.elementAt(i));
        }
    }

    private static void add(Vector allNames, Vector allValues, String name, String value) {
        allNames.addElement(name);
        allValues.addElement(value);
    }

    private static void writeString(DataOutputStream dos, String s) throws IOException {
        if (s == null) {
            // A length of -1 marks null, which keeps it distinct from an empty string of length 0.
            dos.writeInt(-1);
            return;
        }
        // The length counts UTF-8 bytes, not chars, so each non-ASCII char adds more than one.
        byte[] bytes = StringUtil.encodeUtf8(s);
        dos.writeInt(bytes.length);
        dos.write(bytes);
    }
}
