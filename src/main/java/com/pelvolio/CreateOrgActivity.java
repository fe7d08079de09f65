/*
 * Collects a group name and description, asks EChatTools to create the chat group, and reacts
 * through the OnStateListener callback. A click on the create button runs createGroup, which
 * checks both fields before any request is sent. onState then either opens InviteMemberActivity
 * with the new group's id and closes this screen, or shows a failure toast.
 */
package com.pelvolio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvolio.echat.EChatTools;
import com.easemob.chat.EMGroup;

public class CreateOrgActivity extends HeaderActivity
        implements EChatTools.OnStateListener{

    @Override
    public void onState(EMGroup emGroup, boolean success) {
        if (success) {
            Intent intent = new Intent(this,InviteMemberActivity.class);
            intent.putExtra("groupId",emGroup.getGroupId());
            startActivity(intent);
            // Finishing here takes the form off the back stack, so backing out of the invite
            // screen does not return to it.
            finish();
        } else {
            // The failure toast is posted through runOnUiThread so it is shown on the main thread
            // whichever thread calls onState.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CreateOrgActivity.this,"创建群组失败",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_org_layout);
        // The activity itself is registered as the create button's listener.
        findViewById(R.id.create).setOnClickListener(this);
    }

    @Override
    public void performClick(View v) {
        if (v.getId() == R.id.create) {
            createGroup();
        }
    }

    public void createGroup() {
        EditText nameEdit = (EditText) findViewById(R.id.name);
        String name = nameEdit.getText().toString();
        // The description is read and checked only once the name is non-empty, so at most one
        // prompt appears per click.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this,"请输入群名",Toast.LENGTH_SHORT).show();
        } else {
            EditText descEdit = (EditText) findViewById(R.id.desc);
            String desc = descEdit.getText().toString();
            if (TextUtils.isEmpty(desc)) {
                Toast.makeText(this,"请输入群签名",Toast.LENGTH_SHORT).show();
            } else {
                // Each request uses a new EChatTools, with this activity passed as the listener
                // that receives the result in onState.
                EChatTools eChatTools = new EChatTools();
                eChatTools.createGroup(name, desc, this);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        initHeaderStyle(HeaderStyle.LEFT, "创建组织");
    }

}
