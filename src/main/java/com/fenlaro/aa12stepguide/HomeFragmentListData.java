package com.fenlaro.aa12stepguide;

/**
 * One row of a HomeFragmentListAdapter list: its icon, title, index in the list, type (1 opens a
 * tool, 2 a page) and text (the asset file a reading opens).
 */
public class HomeFragmentListData {
    int icon;
    String title;
    int index;
    int type;
    String text;

    public HomeFragmentListData(int icon, String title, int index, int type, String text) {
        this.icon = icon;
        this.title = title;
        this.index = index;
        this.type = type;
        this.text = text;
    }
}
