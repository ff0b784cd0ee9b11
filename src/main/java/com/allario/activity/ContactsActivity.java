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
 * 选择通讯录好友：勾选传入的好友，确定后返回勾选的姓名和号码
 */
public class ContactsActivity extends BaseActivity {

    private ListView listView;
    private List<ContactItem> contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list);
        setTitleText("选择好友");
        final ArrayList<String> names = new ArrayList<String>();
        final ArrayList<String> nums = new ArrayList<String>();
        if (getIntent().getStringArrayListExtra("contactNums") != null) {
            names.addAll(getIntent().getStringArrayListExtra("contactNames"));
            nums.addAll(getIntent().getStringArrayListExtra("contactNums"));
        }
        contacts = ContactManager.getInstance().getContacts();
        List<String> items = new ArrayList<String>();
        for (ContactItem contact : contacts) {
            if (TextUtils.isEmpty(contact.name)) {
                contact.name = getStringRes(R.string.noname);
            }
            items.add(contact.name + "\n" + contact.number);
        }
        listView = (ListView) findViewById(R.id.lv_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, items));
        for (int i = 0; i < contacts.size(); i++) {
            listView.setItemChecked(i, nums.contains(contacts.get(i).number));
        }
        View okButton = findViewById(R.id.btn_ok);
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                for (int i = 0; i < contacts.size(); i++) {
                    ContactItem contact = contacts.get(i);
                    int index = nums.indexOf(contact.number);
                    if (listView.isItemChecked(i) && index < 0) {
                        names.add(contact.name);
                        nums.add(contact.number);
                    } else if (!listView.isItemChecked(i) && index >= 0) {
                        names.remove(index);
                        nums.remove(index);
                    }
                }
                Intent data = new Intent();
                data.putStringArrayListExtra("contactNames", names);
                data.putStringArrayListExtra("contactNums", nums);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
