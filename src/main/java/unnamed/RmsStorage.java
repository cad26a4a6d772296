package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.rms.RecordStore;

/**
 * Storage on MIDP record stores: one store per name, the data in record 1. Every call opens and
 * closes its store, so nothing is held open between calls.
 */
public final class RmsStorage implements Storage {

    public final boolean exists(String name) {
        String[] names = RecordStore.listRecordStores();
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null when there is no such store or it holds no record; never throws.
     */
    public final ByteArrayInputStream open(String name) {
        if (!exists(name)) {
            return null;
        }
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, false);
            if (store.getNumRecords() == 0) {
                return null;
            }
            byte[] data = store.getRecord(1);
            return new ByteArrayInputStream(data == null ? new byte[0] : data);
        } catch (Exception e) {
            return null;
        } finally {
            close(store);
        }
    }

    /**
     * Creates the store when needed and replaces record 1, or adds it to an empty store. Null
     * data is rejected with BadDataException.
     */
    public final boolean save(byte[] data, String name) throws BadDataException {
        if (data == null) {
            throw new BadDataException();
        }
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            close(store);
        }
    }

    /**
     * False when the store is missing or cannot be deleted.
     */
    public final boolean delete(String name) {
        try {
            RecordStore.deleteRecordStore(name);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }
}
