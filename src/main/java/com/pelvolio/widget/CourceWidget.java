/*
 * Draws a one-week timetable into a vertical LinearLayout and marks the courses the server returns
 * for that week. update clears the container and builds a header row, with the month and the day
 * of month of seven days from the start. It then adds 11 period rows of "+" cells, each row
 * followed by a one-pixel line, and every cell carries a Course tag with its period and date.
 * loadCourseList must be called after update to fill the grid: it fetches the seven days from the
 * start date, and updateCourse writes into the cells by child index. A tap on a cell either adds a
 * course or opens the existing one, depending on its tag.
 */
package com.pelvolio.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolio.AddCourseActivity;
import com.pelvolio.R;
import com.pelvolio.dialog.LookCourseDialog;
import com.pelvolio.model.Course;
import com.pelvolio.model.Fields;
import com.pelvolio.network.BaseSequenceType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CourceWidget implements View.OnClickListener {

    /**
     * Marked cells take one of these text colours at random.
     */
    private String[] colors = {"#32bce4", "#7c33e0", "#fd01db", "#e3652e", "#19aa26"};
    private LinearLayout parent;
    private Context mContext;
    private int column_width;
    private List<Course> courseList;
    private Calendar startCalendar;

    public CourceWidget(Context mContext, LinearLayout parent, Calendar startCalendar) {
        this.mContext = mContext;
        this.parent = parent;
        courseList = new ArrayList<Course>();
        // Eight columns (the period label plus seven days) share the screen width left after the
        // padding on both sides and the nine one-pixel vertical lines. With a 1080 px screen and
        // 12 px padding, (1080 - 24 - 9) / 8 = 130.875, which truncates to 130.
        column_width = (int) ((mContext.getResources().getDisplayMetrics().widthPixels
                - mContext.getResources().getDimension(R.dimen.course_padding) * 2 - 9) / 8.0f);
        update(startCalendar);
    }


    /**
     * Cloning keeps the caller's Calendar from changing the grid later. The grid comes back with
     * empty "+" cells, and courses show again only after loadCourseList.
     */
    public void update(Calendar calendar) {

        parent.removeAllViews();
        this.startCalendar = (Calendar) calendar.clone();
        initCourse();
    }

    /**
     * The range runs from the start date to seven days later, both as yyyy-MM-dd, for the client
     * held by DRApplication. It asks for page 1 with ten times the usual page size. Only a
     * successful, non-empty reply replaces courseList and repaints; an empty reply or a failure
     * leaves the grid unchanged.
     */
    public void loadCourseList() {
        String time = AndroidCalendarWidgets.getFormat(AndroidCalendarWidgets.DATE_FORMAT, startCalendar);
        Calendar calendar = (Calendar) startCalendar.clone();
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        String end = AndroidCalendarWidgets.getFormat(AndroidCalendarWidgets.DATE_FORMAT, calendar);

        NetworkRequest.getInstance().courseList(DRApplication.getInstance().getClient().id, time, end, Fields.PAGE_SIZE * 10, 1,
                new Callback<BaseSequenceType<Course>>() {
                    @Override
                    public void success(BaseSequenceType<Course> courseBaseSequenceType, Response response) {
                        if (courseBaseSequenceType.state && courseBaseSequenceType.getSize() != 0) {
                            courseList.clear();
                            courseList.addAll(courseBaseSequenceType.getList());
                            updateCourse();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    /**
     * Rows follow the order in which initCourse adds children: 0 is the header, odd indexes are
     * lines, and period n sits at 2n, so scheduleNo serves as a 1-based period number. Inside a
     * row, child 0 is a line and child 1 the period label, then each day takes a line and a cell.
     * Day d's cell is therefore at 2d + 3, so day 2 is child 7.
     */
    private void updateCourse() {
        for (Course course : courseList) {
            int row = course.scheduleNo;
            Calendar calendar = AndroidCalendarWidgets.getCalendarByFormat(AndroidCalendarWidgets.DATE_FORMAT, course.courseTime);
            AndroidCalendarWidgets.clearOther(calendar);
            // This also moves the startCalendar field itself to midnight, and it stays there for
            // later calls.
            AndroidCalendarWidgets.clearOther(startCalendar);
            // Both dates are at local midnight, so this is the day offset from the start. Only 0
            // to 6 are shown.
            int column = (int) ((calendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / 1000 / 60 / 60 / 24);
            Log.d(Fields.TAG, "row :" + row + " column : " + column);
            if (column > 6) {
                continue;
            }
            LinearLayout child = (LinearLayout) parent.getChildAt(row * 2);
            TextView text = (TextView) child.getChildAt(column * 2 + 3);
            Log.i(Fields.TAG, text.getClass().toString());
            // The cell shows the first character of the course name in a random palette colour.
            text.setTextColor(Color.parseColor(colors[(int) (Math.random() * colors.length)]));
            text.setText(course.courseName.substring(0, 1));
            // The cell's placeholder tag gives the course its period and date before the course
            // replaces it, so a tap on this cell now opens the course instead of the add screen.
            Course course1 = (Course) text.getTag();
            if (course1 != null) {
                course.setCourseIndex(course1.getCourseIndex());
                course.setDate(course1.getDate());
                text.setTag(course);
            }
        }
    }

    /**
     * Returns the 0-based Calendar month of the start date; the header adds 1.
     */
    public int getMonth() {
        return startCalendar.get(Calendar.MONTH);
    }


    /**
     * Children are added in a fixed order that updateCourse's index math depends on: the header, a
     * line, then periods 1 to 11, each followed by a line. Changing this order breaks course
     * placement.
     */
    private void initCourse() {
        initPerWeek();
        initHorizotionLine();
        for (int i = 1; i <= 11; i++) {
            initPerCourse(i);
            initHorizotionLine();
        }

    }

    private void initHorizotionLine() {
        View view = new View(mContext);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        view.setBackgroundColor(Color.parseColor("#FFCCCCCC"));
        parent.addView(view, lineParams);
    }

    private void initVerticalLine(LinearLayout parent) {
        View view = new View(mContext);

        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setBackgroundColor(Color.parseColor("#FFCCCCCC"));
        parent.addView(view, lineParams);
    }

    /**
     * Each row holds a line, the label, seven line-plus-cell pairs and a closing line, 17 children
     * in all, with every column column_width wide.
     */
    private void initPerCourse(int index) {
        LinearLayout course = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        initVerticalLine(course);
        LinearLayout.LayoutParams courseParams = new LinearLayout.LayoutParams(column_width,
                LinearLayout.LayoutParams.MATCH_PARENT);
        course.addView(createCourseLabel(index), courseParams);
        for (int i = 0; i < 7; i++) {
            initVerticalLine(course);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(column_width,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            course.addView(createOperatorLabel(index, i), params2);
        }
        initVerticalLine(course);
        parent.addView(course, params);
    }

    private View createCourseLabel(int index) {
        TextView label = new TextView(mContext);
        label.setText(Integer.toString(index) + "节");
        label.setTextSize(16);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.parseColor("#FF818181"));
        return label;
    }

    /**
     * The tag records the period number and the date of start plus index days; onClick treats a
     * tag with an empty course name as a free slot.
     */
    private View createOperatorLabel(int courseIndex, int index) {
        TextView label = new TextView(mContext);
        Calendar tagCalendar = (Calendar) startCalendar.clone();
        tagCalendar.add(Calendar.DAY_OF_MONTH, index);
        Course tag = new Course();
        tag.setCourseIndex(courseIndex);
        tag.setDate(AndroidCalendarWidgets.getFormat(AndroidCalendarWidgets.DATE_FORMAT, tagCalendar));
        label.setText("+");
        label.setBackgroundResource(R.drawable.selector_add_course);
        label.setOnClickListener(this);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(20);
        label.setTag(tag);
        label.setTextColor(Color.parseColor("#FFD7D7D7"));
        return label;
    }

    private void initPerWeek() {
        LinearLayout week = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        initVerticalLine(week);
        LinearLayout.LayoutParams monthParams = new LinearLayout.LayoutParams(column_width,
                LinearLayout.LayoutParams.MATCH_PARENT);
        week.addView(createMonthLabel(), monthParams);
        for (int i = 0; i < 7; i++) {
            initVerticalLine(week);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(column_width,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            week.addView(createWeekLabel(i), params2);
        }
        initVerticalLine(week);
        parent.addView(week, params);

    }

    private View createMonthLabel() {
        TextView label = new TextView(mContext);
        label.setText(Integer.toString(getMonth() + 1) + "月");
        label.setTextSize(20);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.parseColor("#FF818181"));
        return label;
    }

    /**
     * Shows the day of month, so a week that crosses a month end runs like 30, 31, 1.
     */
    private View createWeekLabel(int index) {
        TextView label = new TextView(mContext);

        Calendar tagCalendar = (Calendar) startCalendar.clone();
        tagCalendar.add(Calendar.DAY_OF_MONTH, index);
        label.setText(Integer.toString(tagCalendar.get(Calendar.DAY_OF_MONTH)) + "号");
        label.setTextSize(16);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.parseColor("#FF818181"));
        return label;
    }

    /**
     * An empty name marks the placeholder tag from createOperatorLabel, which goes to
     * AddCourseActivity as the "course" extra. A course placed by updateCourse opens in
     * LookCourseDialog instead.
     */
    @Override
    public void onClick(View view) {
        Course course = (Course) view.getTag();
        if (TextUtils.isEmpty(course.courseName)) {
            Intent intent = new Intent(mContext, AddCourseActivity.class);
            intent.putExtra("course", course);
            mContext.startActivity(intent);
        } else {
            LookCourseDialog dialog = new LookCourseDialog(mContext, course,
                    R.style.dialogTemplete);
            dialog.show();
        }
    }


}
