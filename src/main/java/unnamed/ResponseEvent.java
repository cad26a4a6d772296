package unnamed;

import java.util.Hashtable;

/**
 * Server strings: language code -> table of key -> text, merged by GameManager.applyConfig.
 */
public final class ResponseEvent extends AbstractEntity {
    public Hashtable params;

    public ResponseEvent(Hashtable params) {
        this.params = params;
    }
}
