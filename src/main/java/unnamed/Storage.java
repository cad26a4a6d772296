package unnamed;

import java.io.ByteArrayInputStream;

/**
 * Named byte records. GameManager reaches it through Engine.getStorage() for the profile and "rp"
 * records.
 */
public interface Storage {
    boolean exists(String name);
    /**
     * GameManager treats a null result as no record.
     */
    ByteArrayInputStream open(String name);
    boolean save(byte[] data, String name) throws BadDataException;
    boolean delete(String name);
}
