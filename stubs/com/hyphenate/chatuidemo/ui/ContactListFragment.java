// Stand-in for the chat demo's contact list: the chat stand-in's contacts; a tap opens the chat.
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

public class ContactListFragment extends Fragment {
    private final List<String> contacts = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, contacts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", contacts.get(position)));
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public void refresh() {
        if (adapter == null) {
            return; // no view yet: onResume loads the list
        }
        contacts.clear();
        // Unlike the real SDK's blocking server call, this contact manager reads from memory,
        // which lets refresh call it on the main thread.
        contacts.addAll(EMClient.getInstance().contactManager().getAllContactsFromServer());
        adapter.notifyDataSetChanged();
    }
}
