/*
 * Holds one title and one _data string as a mutable pair. The empty constructor leaves both null
 * until the setters run, and the other constructor takes title first.
 */
package com.zennevan.gamebooster;

public class Item_ListView_Analysic_Wifi {
    private  String _data;
    private  String title;

    public Item_ListView_Analysic_Wifi () {
    }


    public Item_ListView_Analysic_Wifi(String title, String _data) {
        this._data =  _data;
        this.title = title;
    }

    public String get_data() {
        return _data;
    }

    public void set_data(String _data) {
        this._data = _data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
