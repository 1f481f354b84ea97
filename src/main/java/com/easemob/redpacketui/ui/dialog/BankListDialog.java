/*
 * newInstance puts the list and the type into the arguments, and onCreate reads them back.
 * onCreateView shows, for each BankInfo, the field that matches the type in a plain ListView,
 * under a title chosen the same way. A click dismisses the dialog and hands the chosen BankInfo
 * and type to the target fragment, which the caller must set to a BankListCallback.
 */
package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketui.R;

import java.util.ArrayList;

/**
 * Picks a province (type 276), city (286) or branch (296) from a list; the choice goes to the
 * target fragment, a BankListCallback.
 */
public class BankListDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    private ArrayList<BankInfo> bankList;
    private int type;

    /**
     * The list and type go into the arguments so they survive recreation of the dialog.
     */
    public static BankListDialog newInstance(ArrayList<BankInfo> bankList, int type) {
        BankListDialog dialog = new BankListDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("bank_list", bankList);
        args.putInt("list_type", type);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bankList = getArguments().getParcelableArrayList("bank_list");
        type = getArguments().getInt("list_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<String> names = new ArrayList<>();
        for (BankInfo bank : bankList) {
            // Any type other than 276 or 286 shows branch names, so 296 and any unknown value both
            // read branchName.
            names.add(type == 276 ? bank.province : type == 286 ? bank.city : bank.branchName);
        }
        getDialog().setTitle(type == 276 ? R.string.choose_province_plz
                : type == 286 ? R.string.choose_city_plz : R.string.choose_bank_branch_name_plz);
        ListView listView = new ListView(getActivity());
        listView.setId(R.id.rp_bank_list);
        // names is built in bankList order, so the clicked position picks the matching BankInfo.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed before the target fragment is called back.
        dismiss();
        ((BankListCallback) getTargetFragment()).onBankInfoSelected(bankList.get(position), type);
    }

    public interface BankListCallback {
        void onBankInfoSelected(BankInfo bankInfo, int type);
    }
}
