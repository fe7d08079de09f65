/*
 * Shows a dialog listing school structures fetched from the server and reports the one the user
 * taps. initStruct must be called before the dialog is first shown, because onCreate starts the
 * request from the fields it sets. A parentId of "-1" asks for the school's top-level entries; any
 * other value asks for the children of that parent. A successful response fills both the adapter
 * and the schools list, so list positions map straight to schools entries. A tap passes the
 * matching entry to the listener and closes the dialog.
 */
package com.pelvolio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolio.R;
import com.pelvolio.adapters.SelectorAdapter;
import com.pelvolio.model.Fields;
import com.pelvolio.model.SchoolStruct;
import com.pelvolio.network.BaseSequenceType;
import com.pelvolio.network.NetworkRequest;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelectorStructDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView title;
    private ListView list;
    private SelectorAdapter adapter;
    /**
     * Set only by initStruct and read by loadStructs during onCreate, so a dialog shown without
     * initStruct sends null values.
     */
    private String dataType, parentId, schoolId;
    /**
     * Stays null until a request succeeds; it holds the same list given to the adapter, so a row
     * position indexes it directly.
     */
    private List<SchoolStruct> schools;
    /**
     * Only the three-argument constructor sets this; with the others the title text is set to
     * null.
     */
    private String head;

    public SelectorStructDialog(Context context) {
        super(context);
    }

    public SelectorStructDialog(Context context, int theme) {
        super(context, theme);
    }

    public SelectorStructDialog(Context context, String title, int theme) {
        super(context, theme);
        this.head = title;
    }

    public void initStruct(String dataType, String parentId, String schoolId) {
        this.dataType = dataType;
        this.parentId = parentId;
        this.schoolId = schoolId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.struct_selector_dialog);

        title = (TextView) findViewById(R.id.title);
        title.setText(head);

        findViewById(R.id.close).setOnClickListener(this);
        list = (ListView) findViewById(R.id.list);
        adapter = new SelectorAdapter(getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        // The load is asynchronous, so the list starts empty and fills when the callback runs.
        loadStructs();
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
        }
    }

    public interface OnStructClickListener {
        void onSelector(SchoolStruct school);
    }

    /**
     * May stay null, in which case a tap only dismisses the dialog.
     */
    public OnStructClickListener listener;

    public void setConfirmClickListener(OnStructClickListener onClickListener) {
        this.listener = onClickListener;
    }

    private void loadStructs() {
        // TextUtils.equals is null-safe, so a null parentId falls through to the child-structure
        // request rather than throwing.
        if (TextUtils.equals("-1", parentId)) {
            // Asks for page 1 with ten times the normal page size, so everything comes back in one
            // request without paging.
            NetworkRequest.getInstance().depatstructs(schoolId, dataType, 1, Fields.PAGE_SIZE * 10, new Callback<BaseSequenceType<SchoolStruct>>() {
                @Override
                public void success(BaseSequenceType<SchoolStruct> schoolBaseObjectType, Response response) {
                    // A false state means the server refused the request; the current list is left
                    // as it was and only a toast is shown.
                    if (schoolBaseObjectType.state) {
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
        } else {
            NetworkRequest.getInstance().professstructs(schoolId, dataType, 1, Fields.PAGE_SIZE * 10, parentId, new Callback<BaseSequenceType<SchoolStruct>>() {
                @Override
                public void success(BaseSequenceType<SchoolStruct> schoolBaseObjectType, Response response) {
                    if (schoolBaseObjectType.state) {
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
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener the selection is dropped, but the dialog still closes.
        if (listener != null)
            listener.onSelector(schools.get(position));
        dismiss();
    }
}
