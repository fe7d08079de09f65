/*
 * Lists schools from the server and reports the tapped one through OnStructClickListener before
 * closing. onCreate shows the title passed to the constructor, attaches a SchoolAdapter, and calls
 * loadSchools. The success callback stores the list in schools and gives it to the adapter, so
 * onItemClick can turn a row position into the matching School.
 */
package com.pelvolio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolio.R;
import com.pelvolio.adapters.SchoolAdapter;
import com.pelvolio.model.Fields;
import com.pelvolio.model.School;
import com.pelvolio.network.BaseSequenceType;
import com.pelvolio.network.NetworkRequest;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelectorDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * An optional callback; when it is null, a tap just closes the dialog.
     */
    public OnStructClickListener listener;
    private ListView list;
    private SchoolAdapter adapter;
    private List<School> schools;
    private String head;
    private TextView title;

    public SelectorDialog(Context context) {
        super(context);
    }

    public SelectorDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * The title is kept in head and applied in onCreate; with the other constructors head stays
     * null.
     */
    public SelectorDialog(Context context,String title, int theme) {
        super(context, theme);
        this.head = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.struct_selector_dialog);
        title = (TextView) findViewById(R.id.title);
        title.setText(head);
        findViewById(R.id.close).setOnClickListener(this);
        list = (ListView) findViewById(R.id.list);
        adapter = new SchoolAdapter(getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        loadSchools();
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.close:
                dismiss();
                break;
        }

    }

    public void setConfirmClickListener(OnStructClickListener onClickListener) {
        this.listener = onClickListener;
    }

    private void loadSchools() {
        // Only page 1 is requested, with Fields.PAGE_SIZE entries, and no later pages are fetched.
        NetworkRequest.getInstance().schools(1, Fields.PAGE_SIZE, new Callback<BaseSequenceType<School>>() {
            @Override
            public void success(BaseSequenceType<School> schoolBaseObjectType, Response response) {
                if (schoolBaseObjectType.state) {
                    // The same list goes into schools and the adapter so row positions line up
                    // with list indexes.
                    schools = schoolBaseObjectType.getList();
                    adapter.update(schoolBaseObjectType.getList());
                } else {
                    Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onSelector(schools.get(position));
        }
        // The dialog closes after every row tap, whether or not a listener received the school.
        dismiss();
    }

    /**
     * Receives the School chosen from the list.
     */
    public interface OnStructClickListener {
        void onSelector(School model);
    }

}
