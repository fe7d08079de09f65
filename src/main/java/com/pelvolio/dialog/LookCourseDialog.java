/*
 * Shows read-only details for one course. The constructor keeps the Course given, and onCreate
 * binds the text views, then fetches the full record by courseId through
 * NetworkRequest.lookCourse. The success callback passes the returned object to update, which
 * copies five fields into the views. With a null course, no request is sent and the views keep
 * what the layout defines.
 */
package com.pelvolio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolio.R;
import com.pelvolio.model.Course;
import com.pelvolio.network.BaseObjectType;
import com.pelvolio.network.NetworkRequest;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LookCourseDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener onClickListener;

    private TextView name;
    private TextView teacherName;
    private TextView week;
    private TextView number;
    private TextView roomNo;
    private Course course;

    public LookCourseDialog(Context context) {
        super(context);
    }

    public LookCourseDialog(Context context, Course course, int theme) {
        super(context, theme);
        this.course = course;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.look_course_dialog_layout);
        findViewById(R.id.close).setOnClickListener(this);
        // The dialog closes only through the close button, since outside taps and the confirm path
        // are absent.
        setCanceledOnTouchOutside(false);

        name = (TextView) findViewById(R.id.name);
        teacherName = (TextView) findViewById(R.id.teacher);
        week = (TextView) findViewById(R.id.week);
        number = (TextView) findViewById(R.id.number);
        roomNo = (TextView) findViewById(R.id.roomNo);
        queryCourse(course);
    }

    /**
     * The views are bound in onCreate, so this public method must only be called after the dialog
     * has been shown.
     */
    public void update(Course course) {
        name.setText(course.courseName);
        roomNo.setText(course.classroom);
        number.setText(course.courseSection);
        week.setText(course.courseWeek);
        teacherName.setText(course.courseTeacher);
    }

    private void queryCourse(Course course) {
        if (course != null) {
            NetworkRequest.getInstance().lookCourse(course.courseId, new Callback<BaseObjectType<Course>>() {
                @Override
                public void success(BaseObjectType<Course> courseBaseObjectType, Response response) {
                    // Both a true state and a non-null object are needed; otherwise the same toast
                    // as a network failure appears and the fields stay unfilled.
                    if (courseBaseObjectType.state && courseBaseObjectType.getObject() != null) {
                        update(courseBaseObjectType.getObject());
                    } else {
                        Toast.makeText(getContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(getContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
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

    private String getText(EditText text) {
        return text.getText().toString();
    }

    public void setConfirmClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
