/*
 * Lists the users shown by RecommendAdapter. Tapping a row opens PersonDetailActivity with that
 * user's id passed under the "id" key, and the header title is set each time the screen starts.
 */
package com.pelvolio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvolio.adapters.RecommendAdapter;
import com.pelvolio.model.User;

public class RecommendActivity extends HeaderActivity implements AdapterView.OnItemClickListener {

    private ListView list;
    private RecommendAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_layout);

        list = (ListView) findViewById(R.id.list);
        adapter = new RecommendAdapter(this);
        list.setOnItemClickListener(this);
        list.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initHeaderStyle(HeaderStyle.LEFT,"已推荐人");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The click position is used directly as the adapter index, which holds because no header
        // views are added to this list.
        User user = adapter.getItem(i);

        Intent intent = new Intent(this, PersonDetailActivity.class);
        intent.putExtra("id", user.id);
        startActivity(intent);
    }
}
