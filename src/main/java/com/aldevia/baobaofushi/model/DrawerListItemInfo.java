/*
 * Describes one drawer menu entry by id, icon Drawable and name. The int constants give ids 0
 * through 5.
 */
package com.aldevia.baobaofushi.model;

import android.graphics.drawable.Drawable;

public class DrawerListItemInfo {

    public static final int DRAWER_MENU_SEARCH = 0;
    public static final int DRAWER_MENU_DISCOVERY = 1;
    public static final int DRAWER_MENU_MY_FAVI = 2;
    public static final int DRAWER_MENU_SCORE = 3;
    public static final int DRAWER_MENU_APP = 4;
    public static final int DRAWER_MENU_ABOUT = 5;

    public String name;
    public Drawable icon;
    /**
     * menuId is a long but the DRAWER_MENU_ constants are int, so comparisons widen the int; for
     * example, DRAWER_MENU_ABOUT (5) equals a menuId of 5L.
     */
    public long menuId;

    public DrawerListItemInfo(long id, Drawable icon, String name) {
        this.menuId = id;
        this.icon = icon;
        this.name = name;
    }
}
