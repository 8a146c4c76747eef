/*
 * Stand-in for org.litepal.crud.LitePalSupport (LitePal ORM, not served by the registry): the base
 * of a stored model; save() inserts or updates its row, delete() removes it.
 */
package org.litepal.crud;

public class LitePalSupport {
    transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /**
     * Inserts the row, or updates it when this object was saved or read before.
     */
    public synchronized boolean save() {
        long id = DataHandler.save(this, baseObjId);
        if (id <= 0) {
            return false;
        }
        baseObjId = id;
        DataHandler.setIdField(this, id);
        return true;
    }

    /**
     * Deletes this object's row; returns the number of rows deleted.
     */
    public synchronized int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = DataHandler.delete(this, baseObjId);
        baseObjId = 0;
        return rows;
    }
}
