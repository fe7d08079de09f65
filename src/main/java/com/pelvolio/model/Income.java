/*
 * Record of one income entry, with display helpers that cut the date to its day, label the type
 * code and sign the value.
 */
package com.pelvolio.model;

import android.text.TextUtils;

import com.pelvolio.widget.AndroidCalendarWidgets;

import java.util.Calendar;

public class Income {
    public String id;
    public String studentId;
    public String getType;
    public int value;
    public String getTime;
    public String getDate;

    public String getDate() {
        // Parses getDate as yyyy-MM-dd HH:mm and formats it back as yyyy-MM-dd, so the hours and
        // minutes are dropped.
        Calendar calendar = AndroidCalendarWidgets.getCalendarByFormat("yyyy-MM-dd HH:mm",getDate);
        return AndroidCalendarWidgets.getFormat("yyyy-MM-dd",calendar);
    }

    public String getName() {
        String result = "";
        // Type codes 1 to 6 get fixed labels; any other code, including null, gives an empty
        // string.
        if (TextUtils.equals(getType, Fields.TYPE_ONE)) {
            result = "发朋友圈";
        } else if (TextUtils.equals(getType, Fields.TYPE_TWO)) {
            result = "签到";
        } else if (TextUtils.equals(getType, Fields.TYPE_THREE)) {
            result = "应用下载";
        } else if (TextUtils.equals(getType, Fields.TYPE_FOUR)) {
            result = "分享应用";
        } else if (TextUtils.equals(getType, Fields.TYPE_FIVE)) {
            result = "办理业务";
        } else if (TextUtils.equals(getType, Fields.TYPE_SIX)) {
            result = "兑换产品";
        }
        return result;
    }

    public String getValue() {
        // Values of zero or more get a leading plus: 5 gives "+5", 0 gives "+0", and -3 stays
        // "-3".
        return value >= 0 ? "+" + value : "" + value;
    }
}
