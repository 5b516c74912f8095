package com.zennevan.gamebooster.Language;

/**
 * One row of the language picker: the language's name.
 */
public class Item_List_Language {
    private String lang_name;

    public String getLang_name() {
        return lang_name;
    }

    public void setLang_name(String lang_name) {
        this.lang_name = lang_name;
    }
}
