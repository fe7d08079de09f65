/*
 * A search screen for finding friends to add. The edit field's text goes to
 * AddFriendsAdapter.search either from the query button or from the keyboard's search action, and
 * the adapter fills the list.
 */
package com.pelvolio;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolio.adapters.AddFriendsAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class QueryFriendsActivity extends HeaderActivity implements TextView.OnEditorActionListener, Callback {

    private ListView list;
    private View empty;
    private AddFriendsAdapter adapter;
    private EditText edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_friends_layout);

        list = (ListView) findViewById(R.id.list);
        empty = findViewById(R.id.empty);
        adapter = new AddFriendsAdapter(this);
        list.setAdapter(adapter);
        edit = (EditText) findViewById(R.id.edit);
        edit.setOnEditorActionListener(this);
        findViewById(R.id.query).setOnClickListener(this);
        // Runs once at creation, showing the list and hiding the empty view; nothing in this class
        // switches them back.
        toggle();
    }

    private void toggle() {
        list.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
    }

    @Override
    public void performClick(View view) {
        // Only the query button is routed here; it searches with the current field text, which may
        // be empty.
        int id = view.getId();
        switch (id) {
            case R.id.query:
                adapter.search(edit.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        initHeaderStyle(HeaderStyle.LEFT, "添加好友");
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both branches return false, so the editor's default handling of the action still runs
        // after the search.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            adapter.search(v.getText().toString());
            return false;
        }
        return false;
    }

    @Override
    public void success(Object o, Response response) {

    }

    @Override
    public void failure(RetrofitError error) {

    }
}
