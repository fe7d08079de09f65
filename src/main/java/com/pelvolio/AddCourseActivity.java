/*
 * Lets the user search for courses and shows the results in a pull-to-refresh list backed by
 * CourseAdapter, which receives the Course passed in the intent. A search starts from either the
 * keyboard's search action or the query button, and both paths hide the keyboard first. The
 * adapter reports through onCallback whether the results are empty, and that flag switches between
 * the add-course pane and the list. Pulling either end of the list asks the adapter to refresh
 * from that end.
 */
package com.pelvolio;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolio.adapters.CourseAdapter;
import com.pelvolio.dialog.AddCourseDialog;
import com.pelvolio.model.Course;
import com.pelvolio.tools.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class AddCourseActivity extends HeaderActivity implements CourseAdapter.OnSearchCallback {
    private CourseAdapter adapter;
    private Course course;
    private EditText keywords;
    private PullToRefreshListView list;

    /**
     * Static so the editor-action listener can call it with any view; it hides the keyboard only
     * while the input method is active, using the view's application window token.
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

        }
    }

    /**
     * Called by CourseAdapter through OnSearchCallback. When empty is true the add-course pane is
     * shown and the list hidden, otherwise the reverse; INVISIBLE keeps each view's layout space,
     * so nothing shifts.
     */
    public void onCallback(final boolean empty) {
        if (empty) {
            findViewById(R.id.add_couse_pane).setVisibility(View.VISIBLE);
            findViewById(R.id.courses).setVisibility(View.INVISIBLE);
            return;
        }
        findViewById(R.id.add_couse_pane).setVisibility(View.INVISIBLE);
        findViewById(R.id.courses).setVisibility(View.VISIBLE);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_course_layout);
        findViewById(R.id.add_course).setOnClickListener(this);
        // Null when the launching intent has no course extra; it is handed to the adapter as is.
        this.course = (Course) getIntent().getSerializableExtra("course");
        this.list = (PullToRefreshListView) findViewById(R.id.courses);
        this.adapter = new CourseAdapter(this, this, this.course);
        this.list.setAdapter(this.adapter);
        this.list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        this.keywords = (EditText) findViewById(R.id.keywords);
        this.keywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 is EditorInfo.IME_ACTION_SEARCH; returning false lets the editor's default
                // action handling run as well.
                if (actionId == 3) {
                    AddCourseActivity.hideKeyboard(AddCourseActivity.this.keywords);
                    AddCourseActivity.this.adapter.search(AddCourseActivity.this.list, AddCourseActivity.this.keywords.getText().toString());
                }
                return false;
            }
        });
        findViewById(R.id.query).setOnClickListener(this);
        // Pulling down calls refreshUp and pulling up calls refreshDown; the list itself is passed
        // so the adapter can act on it.
        this.list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (AddCourseActivity.this.adapter != null) {
                    AddCourseActivity.this.adapter.refreshUp(AddCourseActivity.this.list);
                }
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (AddCourseActivity.this.adapter != null) {
                    AddCourseActivity.this.adapter.refreshDown(AddCourseActivity.this.list);
                }
            }
        });
        // BOTH replaces the PULL_FROM_END mode set above, so both refresh callbacks can fire.
        this.list.setMode(PullToRefreshBase.Mode.BOTH);
        Tools.initRefreshListView(this, this.list);
    }

    /**
     * add_course opens AddCourseDialog; query runs the same search as the keyboard action with the
     * current keyword text, which may be empty.
     */
    public void performClick(View view) {
        switch (view.getId()) {
            case R.id.add_course:
                new AddCourseDialog(this, R.style.dialogTemplete).show();
                return;
            case R.id.query:
                hideKeyboard(this.keywords);
                this.adapter.search(this.list, this.keywords.getText().toString());
                return;
            default:
                return;
        }
    }

    protected void onStart() {
        super.onStart();
        initHeaderStyle(HeaderStyle.LEFT, "添加课程表");
    }
}
