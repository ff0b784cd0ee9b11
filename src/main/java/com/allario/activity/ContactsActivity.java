/*
 * Shows every phone contact in a multi-choice list and pre-checks those whose number is in the
 * "contactNums" extra. On OK it brings the passed name and number lists in line with the checks
 * and returns them. names and nums are parallel: the same index is the same person.
 */
package com.allario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.csqcall.R;
import com.wjt.lib.calllog.ContactItem;
import com.wjt.lib.provider.ContactManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择通讯录好友：勾选传入的好友，确定后返回已选的姓名和号码
 */
public class ContactsActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    /**
     * Read when the page object is created; list row i is contacts.get(i).
     */
    private final List<ContactItem> contacts = ContactManager.getInstance().getContacts();
    private ArrayList<String> names, nums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list);
        setTitleText("选择好友");
        // Both extras must be present, because nums is used below without a null check.
        names = getIntent().getStringArrayListExtra("contactNames");
        nums = getIntent().getStringArrayListExtra("contactNums");
        List<String> items = new ArrayList<String>();
        for (ContactItem contact : contacts) {
            // Empty names are replaced inside the shared ContactItem objects, so the placeholder
            // is also the name returned for that contact.
            contact.name = TextUtils.isEmpty(contact.name) ? getStringRes(R.string.noname) : contact.name;
            items.add(contact.name + "\n" + contact.number);
        }
        listView = (ListView) findViewById(R.id.lv_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, items));
        for (int i = 0; i < contacts.size(); i++) {
            // A row is checked only when its number string is an exact match.
            listView.setItemChecked(i, nums.contains(contacts.get(i).number));
        }
        findViewById(R.id.btn_ok).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 加上新勾选的，去掉取消勾选的，手输的号码保留
        for (int i = 0; i < contacts.size(); i++) {
            // Example: with nums ["100","200"], an unchecked contact 200 is removed at index 1
            // together with its name, and a checked contact 300 is appended; a number that no
            // contact has is never visited.
            int index = nums.indexOf(contacts.get(i).number);
            if (listView.isItemChecked(i) && index < 0) {
                names.add(contacts.get(i).name);
                nums.add(contacts.get(i).number);
            } else if (!listView.isItemChecked(i) && index >= 0) {
                names.remove(index);
                nums.remove(index);
            }
        }
        // The same list objects received are returned, changed in place.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("contactNames", names)
                .putStringArrayListExtra("contactNums", nums));
        finish();
    }
}
