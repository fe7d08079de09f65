/*
 * Backs a pull-to-refresh course search list. A query name is paged through the network layer,
 * results pile up in a local list, and each course gets one row. Tapping a row's add button
 * confirms the choice and attaches that course to the target slot given at construction. search
 * stores the name and restarts at page 1, and refreshDown then fetches the next page, because
 * pageSize holds the next page number and only advances after a non-empty page. Each change to the
 * rows is reported to the OnSearchCallback as an empty or non-empty flag.
 */
package com.pelvolio.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolio.R;
import com.pelvolio.dialog.ConfirmAddCourseDialog;
import com.pelvolio.model.Course;
import com.pelvolio.model.Fields;
import com.pelvolio.network.BaseHeader;
import com.pelvolio.network.BaseSequenceType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CourseAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Rows currently shown, in load order; getCount and getView read it directly by position.
     */
    private List<Course> couses;
    /**
     * The slot the chosen course is added into; its index and date are sent with the add request
     * in ViewHolder.onClick, so it must be non-null before any add button is tapped.
     */
    private Course targetCourse;
    /**
     * Despite the name, this is the number of the next page to request, starting at 1; refreshUp
     * resets it and only a successful non-empty page increments it.
     */
    private int pageSize = 1;
    private OnSearchCallback callback;
    /**
     * Last non-empty query from search; both refreshes reuse it, and request returns early while
     * it is still null, so neither refresh does anything before the first search.
     */
    private String searchName;

    public CourseAdapter(Context context, OnSearchCallback callback,Course target) {
        mContext = context;
        this.callback = callback;
        couses = new ArrayList<>();
        targetCourse = target;
    }

    @Override
    public int getCount() {
        return couses.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are read from couses directly; this always returns null, so callers cannot use it
        // to reach a Course.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Replaces the whole list with the given contents and reports emptiness to the callback; a
     * null list is ignored and leaves both rows and callback untouched. Because this.couses is
     * cleared before copying, passing couses itself would empty the list, which is why request
     * builds a separate merged list.
     */
    public void update(List<Course> couses) {
        if (couses == null)
            return;
        this.couses.clear();
        this.couses.addAll(couses);
        notifyDataSetChanged();

        if (this.couses.size() == 0) {
            if (callback != null)
                callback.onCallback(true);
        } else {
            if (callback != null)
                callback.onCallback(false);
        }
    }

    /**
     * Restarts from the first page with the current query, so the first-page branch in request
     * replaces rows instead of appending.
     */
    public void refreshUp(PullToRefreshListView plv) {
        pageSize = 1;
        request(plv, searchName, pageSize);
    }

    /**
     * Fetches the page numbered by pageSize, which after a successful page is the next one, so its
     * results are appended.
     */
    public void refreshDown(PullToRefreshListView plv) {
        request(plv, searchName, pageSize);
    }

    /**
     * Empty or null names are ignored, so the previous query and rows stay in place.
     */
    public void search(PullToRefreshListView plv, String name) {
        if (TextUtils.isEmpty(name))
            return;
        searchName = name;
        refreshUp(plv);
    }

    public void request(final PullToRefreshListView plv, String name, int page) {
        if (TextUtils.isEmpty(name))
            return;
        // Asks for Fields.PAGE_SIZE items of the given page; both callbacks stop the
        // pull-to-refresh spinner so it never stays spinning.
        NetworkRequest.getInstance().queryCourse(name, Fields.PAGE_SIZE, page, new Callback<BaseSequenceType<Course>>() {

            @Override
            public void success(BaseSequenceType<Course> courseBaseSequenceType, Response response) {
                if (plv != null)
                    plv.onRefreshComplete();
                // An unsuccessful or empty first page empties the list and reports empty to the
                // callback; for a later page the loaded list is kept.
                if (courseBaseSequenceType.state && courseBaseSequenceType.getList() != null
                        && courseBaseSequenceType.getSize() != 0) {
                    if (pageSize == 1)
                        couses.clear();
                    // Example: with 20 rows from page 1 and 20 more arriving for page 2, merged
                    // holds 40 and update replaces couses with it; pageSize then becomes 3.
                    List<Course> merged = new ArrayList<>(couses);
                    merged.addAll(courseBaseSequenceType.getList());
                    update(merged);
                    // Advanced only here, so an empty later page leaves pageSize as is and the
                    // next pull asks for the same page again.
                    pageSize++;
                } else if (pageSize == 1) {
                    Toast.makeText(mContext, "无法找到课程", Toast.LENGTH_SHORT).show();
                    couses.clear();
                    notifyDataSetChanged();
                    if (callback != null)
                        callback.onCallback(true);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (plv != null)
                    plv.onRefreshComplete();
                // A network failure keeps the current rows and pageSize.
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflated without a parent and reused through the tag holder, so the view lookups run
            // once per row view, not once per bind.
            view = LayoutInflater.from(mContext).inflate(R.layout.course_item_layout, null);
            viewHolder = new ViewHolder(view, mContext);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Rebinds the possibly recycled row to the course at this position, overwriting what it
        // showed before.
        viewHolder.update(couses.get(i));

        return view;
    }

    /**
     * Receives true when the list has become empty and false when it holds rows; called from
     * update and from an empty or unsuccessful first page.
     */
    public interface OnSearchCallback {
        public void onCallback(boolean isEmpty);
    }

    /**
     * Non-static, so onClick can read the adapter's targetCourse; mCourse is rebound on every
     * update, so a click acts on the course the row currently shows.
     */
    public class ViewHolder implements View.OnClickListener {
        public Course mCourse;
        public TextView add;
        public View view;
        private TextView name;
        private TextView count;
        private TextView teacher;
        private TextView number;
        private TextView week;
        private TextView roomNo;
        private Context mContext;

        public ViewHolder(View view, Context context) {
            mContext = context;
            this.view = view;
            add = (TextView) view.findViewById(R.id.add);
            add.setOnClickListener(this);
            name = (TextView) view.findViewById(R.id.name);
            count = (TextView) view.findViewById(R.id.count);
            number = (TextView) view.findViewById(R.id.number);
            teacher = (TextView) view.findViewById(R.id.teacher);
            week = (TextView) view.findViewById(R.id.week);
            roomNo = (TextView) view.findViewById(R.id.roomNo);
        }

        public void update(Course course) {
            mCourse = course;
            name.setText(course.courseName);
            // The count is coloured from just after the two-character prefix for as many
            // characters as the number's decimal text has: useCount 15 colours characters 2 to 4,
            // end exclusive.
            SpannableString ss = new SpannableString("已有" + course.useCount + "位同学添加");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFDC663E"));
            ss.setSpan(colorSpan, 2, ("" + course.useCount).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            count.setText(ss);
            teacher.setText("老师：" + course.courseTeacher);
            number.setText("节数：" + course.courseSection);
            week.setText("周数：" + course.courseWeek);
            roomNo.setText("教室：" + course.classroom);
        }

        @Override
        public void onClick(View v) {
            // The add request is sent only from the dialog's confirm button. It carries the target
            // slot's index as a string, the shown course id, the signed-in client id and the slot
            // date.
            ConfirmAddCourseDialog confirmAddCourseDialog = new ConfirmAddCourseDialog(mContext, R.style.dialogTemplete);
            confirmAddCourseDialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetworkRequest.getInstance().addCourseToSelf("" + targetCourse.getCourseIndex(), mCourse.id,
                            DRApplication.getInstance().getClient().id, targetCourse.getDate(), new Callback<BaseHeader>() {
                                @Override
                                public void success(BaseHeader baseHeader, Response response) {
                                    if (!baseHeader.state) {
                                        Toast.makeText(view.getContext(), "添加课表失败", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(view.getContext(), "添加课表成功", Toast.LENGTH_SHORT).show();
                                        // On success the hosting screen is closed when the context
                                        // is an Activity; otherwise only the toast appears.
                                        if (mContext instanceof Activity)
                                            ((Activity) mContext).finish();
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    Toast.makeText(view.getContext(), "添加课表失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            });
            confirmAddCourseDialog.show();
        }
    }
}
