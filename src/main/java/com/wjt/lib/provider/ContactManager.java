/*
 * Reads contacts from the contacts provider using a context set by init, which has to run before
 * any query. getContacts lists every phone row sorted by display name, without photos.
 * getContactByNumber runs the same query limited to one number and decodes the photo for each
 * matching row. Each phone row becomes its own item, so a contact with two numbers appears twice.
 */
package com.wjt.lib.provider;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.wjt.lib.calllog.ContactItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机通讯录
 */
public class ContactManager {

    private static final ContactManager instance = new ContactManager();

    private Context context;

    public static void init(Context context) {
        instance.context = context;
    }

    public static ContactManager getInstance() {
        return instance;
    }

    public List<ContactItem> getContacts() {
        return query(null, null, false);
    }

    /**
     * 按号码查找联系人（含头像），找不到返回 null
     */
    public ContactItem getContactByNumber(String number) {
        // The stored number text must match exactly, so a number saved with spaces does not match
        // one written without them. When several rows match, the first by display name is
        // returned.
        List<ContactItem> list = query(Phone.NUMBER + "=?", new String[]{number}, true);
        return list.isEmpty() ? null : list.get(0);
    }

    private List<ContactItem> query(String selection, String[] args, boolean withPhoto) {
        List<ContactItem> list = new ArrayList<ContactItem>();
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER}, selection, args,
                Phone.DISPLAY_NAME);
        // A null cursor gives an empty list instead of an error.
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            // The photo is looked up by the contact id in column 0; a contact without a photo
            // gives a null stream and therefore a null bitmap.
            InputStream photo = withPhoto ? ContactsContract.Contacts.openContactPhotoInputStream(
                    context.getContentResolver(),
                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, cursor.getLong(0))) : null;
            list.add(new ContactItem(cursor.getString(1), cursor.getString(2),
                    photo == null ? null : BitmapFactory.decodeStream(photo)));
        }
        cursor.close();
        return list;
    }
}
