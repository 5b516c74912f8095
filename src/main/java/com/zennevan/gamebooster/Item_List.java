package com.zennevan.gamebooster;

/**
 * One key/value row of the device information list.
 */
public class Item_List {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
