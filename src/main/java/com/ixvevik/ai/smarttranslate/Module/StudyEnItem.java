/*
 * Serializable record of an item name and an object id, set and read through plain accessors.
 */
package com.ixvevik.ai.smarttranslate.Module;

import java.io.Serializable;

public class StudyEnItem implements Serializable {
    /**
     * Both fields start as empty strings, but the setters store whatever they are given, null
     * included.
     */
    private String objectId = "";
    private String itemName = "";

    public String getItemName() { return itemName; }
    public String getObjectId() { return objectId; }

    public void setItemName(String itemName) { this.itemName = itemName; }
    public void setObjectId(String objectId) { this.objectId = objectId; }
}
