/*
 * Reads key=value settings from two classpath resources into one static table that all instances
 * share, and exposes static lookup plus shared locale and icon objects. Each new instance reloads
 * both files into that table, and lookup returns null for a key not yet loaded.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public final class ConfigLoader {
    private static LanguageTable locale = new LanguageTable();
    private static ToggleIcons icons = new ToggleIcons();
    private static Hashtable entries = new Hashtable();

 public ConfigLoader() {

        loadConfig("/common.conf", entries);
        // config.conf is read second, so its values replace those from common.conf for the same
        // key.
        loadConfig("/config.conf", entries);
    }

    public static String lookup(String key) {
		return (String) entries.get(key);
    }

    public static LanguageTable getLocale() {
  		return locale;
  	}

  	public static ToggleIcons getIcons() {
  		return icons;
  	}

    static void loadConfig(String pathname, Hashtable table) {
        InputStream input = MidletHolder.getMidlet().getClass().getResourceAsStream(pathname);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            byte[] buffer = new byte[1024];
            int read = 0;
            // read starts at 0, so the first pass writes nothing and only reads; the loop stops at
            // end of stream (-1).
            while (read != -1) {
                if (read > 0) {
                    baos.write(buffer, 0, read);
                }
                read = input.read(buffer);
            }
            String[] lines;
            byte[] bytes = baos.toByteArray();
            String line;
            String[] parts;

            lines = StringUtil.split(StringUtil.decodeUtf8(bytes, 0, bytes.length), "\n");
            for (int i = 0; i < lines.length; i++) {
			    // Text after # is dropped and the line trimmed; only lines that split on = into
			    // exactly two parts are stored. For example, " a = b # x" stores a -> b, while
			    // "a=b=c" is skipped.
			    if ((line = StringUtil.trim(StringUtil.stripComment(lines[i]))).length() > 0 && (parts = StringUtil.split(line, "=")).length == 2) {
				    table.put(StringUtil.trim(parts[0]), StringUtil.trim(parts[1]));
			    }
            }

        } catch (IOException e) {
        } finally {
            try {
                input.close();
            } catch (IOException e) {
            }
        }
    }

}
