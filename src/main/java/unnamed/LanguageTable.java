package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Language code -> table of UI strings. The bundled tables are /lang_<code>.conf for each code in
 * the "languages" setting, read on the first getTables, because this object is built before the
 * settings are loaded. Strings the server sends are merged in with lookup.
 */
public final class LanguageTable {
    private Hashtable tables;

    public final Hashtable getTables() {
        if (this.tables == null) {
            this.tables = new Hashtable();
            String codes = ConfigLoader.lookup("languages");
            String[] list = StringUtil.split(codes, ",");
            for (int i = 0; i < list.length; i++) {
                String code = StringUtil.trim(list[i]);
                if (code.length() > 0) {
                    Hashtable table = new Hashtable();
                    ConfigLoader.loadConfig(new StringBuffer("/lang_").append(code).append(".conf").toString(), table);
                    this.tables.put(code, table);
                }
            }
        }
        return this.tables;
    }

    /**
     * params maps a language code to a table of key -> text; each pair replaces or adds the key in
     * that language, whose table is created if missing.
     */
    public final void merge(Hashtable params) {
        Hashtable all = getTables();
        for (Enumeration codes = params.keys(); codes.hasMoreElements();) {
            String code = (String) codes.nextElement();
            Hashtable strings = (Hashtable) params.get(code);
            Hashtable table = (Hashtable) all.get(code);
            if (table == null) {
                table = new Hashtable();
                all.put(code, table);
            }
            for (Enumeration keys = strings.keys(); keys.hasMoreElements();) {
                Object key = keys.nextElement();
                table.put(key, strings.get(key));
            }
        }
    }
}
