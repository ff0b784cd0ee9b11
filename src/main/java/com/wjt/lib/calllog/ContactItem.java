/*
 * Plain record of one contact's display name, number and photo; the photo is null when none was
 * loaded.
 */
package com.wjt.lib.calllog;

import android.graphics.Bitmap;

/**
 * 联系人：姓名、号码、头像
 */
public class ContactItem {

    public String name;
    public String number;
    Bitmap photo;

    public ContactItem(String name, String number, Bitmap photo) {
        this.name = name;
        this.number = number;
        this.photo = photo;
    }

    public Bitmap getPhoto() {
        return photo;
    }
}
