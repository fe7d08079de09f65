/*
 * Shows a weekly course timetable counted from a term start date, lets the user step one week back
 * or forward, and shares a picture of it. onCreate gets the term start from getInitTime and the
 * first day of the current week from getStartTime, which also sets the week title through
 * initWeek. The course widget then draws from that week start. update moves the shared week-start
 * Calendar in place and redraws. onRightClick saves the timetable view as a PNG, uploads it and
 * passes the reply's message to the share helper.
 */
package com.pelvolio;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolio.network.BaseHeader;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.ShareTools;
import com.pelvolio.widget.AndroidCalendarWidgets;
import com.pelvolio.widget.CourceWidget;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyCourseActivity extends TextHeaderActivity {
    private CourceWidget courceWidget;
    private TextView courseTitle;
    private LinearLayout courses;

    /**
     * First day of the shown week. update shifts this same object by seven days, and it is the
     * object handed to the course widget.
     */
    private Calendar startCalendar;
    /**
     * Term start, the lower bound that update will not step below.
     */
    private Calendar initCalendar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_course_layout);
        courseTitle = (TextView) findViewById(R.id.courseTitle);

        Calendar temp = Calendar.getInstance();

        AndroidCalendarWidgets.clearOther(temp);

        initCalendar = getInitTime((Calendar) temp.clone());
        startCalendar = getStartTime((Calendar)temp.clone());
        courses = (LinearLayout)findViewById(R.id.courses);
        courceWidget = new CourceWidget(this,courses,startCalendar);
        findViewById(R.id.pervious).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
    }

    private int initWeek(Calendar calendar){
        // Whole days from term start to the date, found by integer division of the millisecond
        // gap.
        int day = (int)((calendar.getTimeInMillis() - initCalendar.getTimeInMillis()) / 1000 / 60 / 60 / 24);
        // Adding one on exact multiples of seven and then taking (day + 6) / 7 gives day / 7 + 1.
        // Day 0 gives week 1, day 6 gives 12 / 7 = 1, day 7 becomes 8 and gives 2, and day 14
        // becomes 15 and gives 3.
        if (day % 7 == 0){
            day ++;
        }
        int weekNum = (day  + 6) / 7 ;

        courseTitle.setText("第"+weekNum+"周");
        return weekNum;
    }

    private Calendar getStartTime(Calendar calender) {
        // The week start is aligned to term start, not to the weekday. With the date 9 days after
        // term start, week is 2 and start is term start plus 7 days.
        int week = initWeek(calender);
        Calendar start = (Calendar) initCalendar.clone();
        start.add(Calendar.DAY_OF_MONTH,(week - 1) * 7);
        return start;
    }


    /**
     * Calendar.MONTH is zero-based, so 8 is September and 2 is March. Dates from March 1 up to
     * September 1 give March 1 and all others give September 1. September 1 is taken from
     * the previous year for dates before it, otherwise from the current year. Both are at midnight.
     */
    private Calendar getInitTime(Calendar calendar) {
        // Both bounds are built from the current time, so the argument only picks which bound is
        // returned and never sets its year.
        Calendar up = Calendar.getInstance();
        AndroidCalendarWidgets.clearOther(up);
        up.set(Calendar.MONTH,8);
        up.set(Calendar.DAY_OF_MONTH,1);

        Calendar down = Calendar.getInstance();
        AndroidCalendarWidgets.clearOther(down);
        down.set(Calendar.MONTH,2);
        down.set(Calendar.DAY_OF_MONTH,1);

        if (!calendar.before(down) && calendar.before(up)){
            return down;
        }
        if (calendar.before(up)){
            up.add(Calendar.YEAR,-1);
        }
        return up;
    }

    @Override
    public void performClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.pervious:
                update(false);
                break;
            case R.id.next:
                update(true);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the course list each time the screen comes back to the foreground.
        courceWidget.loadCourseList();
    }

    public void update(boolean isNext) {
        int preDay = isNext?1:-1;
        startCalendar.add(Calendar.DAY_OF_MONTH,preDay * 7);
        // Stepping back from week 1 lands seven days before term start, so the seven days are
        // added back and nothing is redrawn. Stepping forward has no upper limit.
        if (startCalendar.before(initCalendar)){
            startCalendar.add(Calendar.DAY_OF_MONTH,7);
        } else {
            initWeek(startCalendar);
            courceWidget.update(startCalendar);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        initHeaderStyle(HeaderStyle.BOTH, "我的课程表", "返回", "分享");
    }

    @Override
    protected void onRightClick(View view){
        super.onRightClick(view);
        courses.setDrawingCacheEnabled(true);
        courses.buildDrawingCache();
        Bitmap bitmap = courses.getDrawingCache();
        // The file name in the public downloads folder never changes, so each share overwrites the
        // previous picture.
        File file = new File(android.os.Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "a.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(MyCourseActivity.this,"分享失败",Toast.LENGTH_SHORT).show();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(MyCourseActivity.this,"分享失败",Toast.LENGTH_SHORT).show();
            return;
        }

        NetworkRequest.getCourseShareUrl(file, new Callback<BaseHeader>() {
            @Override
            public void success(BaseHeader baseHeader, Response response) {
                // A false state on a reply that arrived counts as failure. Otherwise the reply's
                // message goes to shareCourse as its last argument.
                if (!baseHeader.state){
                    Toast.makeText(MyCourseActivity.this,"分享失败",Toast.LENGTH_SHORT).show();
                    return;
                }
                ShareTools.shareCourse(MyCourseActivity.this,courses,"我的课程表","听说和校园app有个课程表功能，我再也不怕走错教室了！快来看看我的课程表吧！",baseHeader.message);
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(MyCourseActivity.this,"分享失败",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
