/*
 * Shows a contact list with a letter sidebar, opens a detail screen for a tapped contact, and
 * filters the list by name. The list comes from the "addressBookList" argument or from
 * setAddressBookList, and is kept in letters as the full source. searchMembers pushes a filtered
 * copy into the adapter, and restoreList pushes the full list back.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.platform.AddressBookDetailActivity;
import com.galdetec.saleassistant.adapter.AddressBookAdapter;
import com.galdetec.saleassistant.entity.AddressBook;
import com.galdetec.saleassistant.entity.IndexLetter;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.widget.Sidebar;

import java.util.ArrayList;

/**
 * 通信录列表
 */
public class AddressBookListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private Sidebar sidebar;

    private AddressBookAdapter adapter;

    /**
     * Full source list. searchMembers builds a new list and leaves this one as it is, so
     * restoreList can return to it.
     */
    private ArrayList<IndexLetter> letters;

    public void setAddressBookList(ArrayList<IndexLetter> addressBookList) {
        this.letters = addressBookList;
        // Before the view is built, adapter is null. The list is then shown later by initList,
        // which reads letters.
        if (adapter != null) {
            adapter.clear();
            adapter.setListData(letters, 0, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A list given through setAddressBookList before onCreate is newer than the arguments.
        if (letters != null) {
            return;
        }
        Bundle arg = getArguments();
        if (arg != null) {
            letters = arg.getParcelableArrayList("addressBookList");
        } else {
            // With no arguments an empty list is used, so initList still has a list to hand to the
            // adapter.
            letters = new ArrayList<IndexLetter>();
        }
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        fragmentView = inflater.inflate(R.layout.fragment_address_book_member_list, null);
        // 初始化列表
        initList();
        return fragmentView;
    }

    /**
     * 初始化列表
     */
    private void initList() {
        listView = (ListView) fragmentView.findViewById(R.id.lv_address_book);
        sidebar = (Sidebar) fragmentView.findViewById(R.id.sidebar);
        // Gives the sidebar the list view it works with.
        sidebar.setListView(listView);

        adapter = new AddressBookAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

        adapter.setListData(letters, 0, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item at the tapped position is passed to the detail screen as the
        // "addressBook" extra.
        AddressBook addressBook = (AddressBook) adapter.getItem(position);
        Intent intent = new Intent(getActivity(), AddressBookDetailActivity.class);
        intent.putExtra("addressBook", addressBook);
        startActivity(intent);
    }

    /**
     * 搜索人员
     *
     * @param key 关键字
     */
    public void searchMembers(String key) {
        ArrayList<IndexLetter> datas = new ArrayList<IndexLetter>();
        if (letters != null) {
            for (int i = 0; i < letters.size(); i++) {
                // Every element is cast to AddressBook, so this relies on the list holding
                // AddressBook entries.
                AddressBook item = (AddressBook) letters.get(i);
                // 如果包含关键字
                if (item.getName().contains(key)) {
                    // Matching is a case-sensitive substring test with String.contains, and an
                    // empty key matches every name. For example, key "ab" keeps "xaby" and drops
                    // "ba".
                    datas.add(letters.get(i));
                }
            }
            adapter.clear();
            adapter.setListData(datas, 0, true);
        }
    }

    /**
     * 恢复列表
     */
    public void restoreList() {
        // Clears the filtered rows and loads the full list again.
        adapter.clear();
        adapter.setListData(letters, 0, true);
    }
}
