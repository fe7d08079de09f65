/*
 * Collects five course fields, checks them in a fixed order, and sends them with the current
 * client's id through NetworkRequest.addCourseToSystem. The dialog must be shown first: onCreate
 * binds the EditText fields that commit reads, and clicks on confirm or close are routed through
 * onClick. Each check stops at the first failing field with a short toast. Only a fully valid form
 * sends a request, and the dialog closes only when the server's header reports success.
 */
package com.pelvolio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvolio.R;
import com.pelvolio.network.BaseHeader;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddCourseDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener onClickListener;

    private EditText name;
    private EditText teacherName;
    private EditText week;
    private EditText number;
    private EditText roomNo;

    public AddCourseDialog(Context context) {
        super(context);
    }

    public AddCourseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_dialog_layout);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        // Tapping outside does not close the dialog, so it leaves only through the close button or
        // a successful submit.
        setCanceledOnTouchOutside(false);

        name = (EditText) findViewById(R.id.name);
        teacherName = (EditText) findViewById(R.id.teacher);
        week = (EditText) findViewById(R.id.week);
        number = (EditText) findViewById(R.id.number);
        roomNo = (EditText) findViewById(R.id.roomNo);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.confirm:
                commit();
                break;
            case R.id.close:
                dismiss();
                break;
        }

    }

    /**
     * Fields are checked in this order: name, teacher, week present, week in range, section, room;
     * only the first problem is reported, and nothing is sent until all pass.
     */
    private void commit() {
        if (TextUtils.isEmpty(name.getText().toString())) {
            Toast.makeText(getContext(), "请输入课程名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(teacherName.getText().toString())) {
            Toast.makeText(getContext(), "请输入教师名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(week.getText().toString())) {
            Toast.makeText(getContext(), "请输入周数", Toast.LENGTH_SHORT).show();
        } else if (parseWeek(week.getText().toString()) > 18 || parseWeek(week.getText().toString()) < 1) {
            Toast.makeText(getContext(), "请输入1-18周数", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(number.getText().toString())) {
            Toast.makeText(getContext(), "请输入节数", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(roomNo.getText().toString())) {
            Toast.makeText(getContext(), "请输入教室", Toast.LENGTH_SHORT).show();
        } else {
            // All values go as raw strings; section and room are only checked for being non-empty,
            // and the client id is read from DRApplication at submit time.
            NetworkRequest.getInstance().addCourseToSystem(getText(name), getText(teacherName), getText(week), getText(number),
                    getText(roomNo), DRApplication.getInstance().getClient().id, new Callback<BaseHeader>() {
                        @Override
                        public void success(BaseHeader baseHeader, Response response) {
                            // A response whose state is false gets the same toast as a transport
                            // failure and leaves the dialog open, so the user can correct the
                            // input and press confirm again.
                            if (!baseHeader.state) {
                                Toast.makeText(getContext(), "创建课程失败", Toast.LENGTH_SHORT).show();
                            } else {
                                dismiss();
                                Toast.makeText(getContext(), "创建课程成功", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Toast.makeText(getContext(), "创建课程失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    private String getText(EditText text) {
        return text.getText().toString();
    }

    /**
     * Any text Integer.parseInt rejects, including padded spaces or numbers beyond int range,
     * returns -1, which the caller treats as out of range.
     */
    private int parseWeek(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void setConfirmClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
