// Stand-in for the chat demo's add-contact screen: adds the named user through the chat stand-in.
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;

public class AddContactActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(this);
        name.setHint("用户名");
        Button add = new Button(this);
        add.setText("添加");
        layout.addView(name);
        layout.addView(add);
        setContentView(layout);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = name.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(AddContactActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Unlike the real SDK, which only sends a request the other user must accept, this
                // adds the contact at once.
                EMClient.getInstance().contactManager().addContact(username, "");
                finish();
            }
        });
    }
}
