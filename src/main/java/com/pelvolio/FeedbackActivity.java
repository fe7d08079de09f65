/*
 * Gathers feedback text with phone, QQ and email contact details and sends them through
 * NetworkRequest.feedback. The feedback button calls feedback(), which checks phone, QQ, email and
 * content in that order and stops at the first bad field with a toast. The request is sent only
 * once all four pass. A response with a true state shows success and closes the screen, and a
 * false state shows failure and keeps the form.
 */
package com.pelvolio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolio.network.BaseHeader;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Tools;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeedbackActivity extends HeaderActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        findViewById(R.id.feedback).setOnClickListener(this);
    }

    /**
     * Only the feedback button's id is handled, and any other click is ignored.
     */
    @Override
    public void performClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.feedback:
                feedback();
            break;
        }
    }

    public void feedback() {
        String phone = ((TextView) findViewById(R.id.phone)).getText().toString();
        // A phone number must be non-empty and pass Tools.checkPhone, and the remaining fields are
        // not read until it does.
        if (TextUtils.isEmpty(phone) || !Tools.checkPhone(phone)) {
            Toast.makeText(this,"请输入正确的电话号码",Toast.LENGTH_SHORT).show();
        } else {
            String qq = ((TextView) findViewById(R.id.qq)).getText().toString();
            // The QQ number is checked only after the phone passes, so each click reports at most
            // one problem.
            if (TextUtils.isEmpty(qq) || !Tools.checkQQ(qq)) {
                Toast.makeText(this,"请输入正确的QQ号码",Toast.LENGTH_SHORT).show();
            } else {
                String email = ((TextView) findViewById(R.id.email)).getText().toString();
                if (TextUtils.isEmpty(email) || !Tools.checkEmail(email)) {
                    Toast.makeText(this,"请输入正确的邮件",Toast.LENGTH_SHORT).show();
                } else {
                    String content = ((TextView) findViewById(R.id.content)).getText().toString();
                    // The content is only required to be non-empty, with no format check.
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(this,"请输入反馈内容",Toast.LENGTH_SHORT).show();
                    } else {
                        // The arguments go in the order content, phone, QQ, email, which is not
                        // the order the fields are checked.
                        NetworkRequest.getInstance().feedback(content, phone, qq, email, new Callback<BaseHeader>() {
                            @Override
                            public void success(BaseHeader baseHeader, Response response) {
                                // A false state in the response shows the failure toast and keeps
                                // the form and its input.
                                if (!baseHeader.state) {
                                    Toast.makeText(FeedbackActivity.this,"意见反馈失败",Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(FeedbackActivity.this,"意见反馈成功",Toast.LENGTH_SHORT).show();
                                    FeedbackActivity.this.finish();
                                }
                            }

                            // A network failure shows a message and leaves the form open.
                            @Override
                            public void failure(RetrofitError error) {
                                Toast.makeText(FeedbackActivity.this,"意见反馈失败",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        initHeaderStyle(HeaderStyle.LEFT, "意见反馈");
    }
}
