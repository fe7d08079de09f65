/*
 * Lets the signed-in user set a display name and sex, then posts both through
 * NetworkRequest.editUser. onCreate reads the client object from DRApplication, pre-checks the
 * matching radio button, and a change listener keeps the sex field in step with the checked
 * button. commit reads that field and the name box. Only after the server confirms does it write
 * both values back into the shared client object, so other code reading DRApplication sees them
 * without a reload.
 */
package com.pelvolio.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.pelvolio.R;
import com.pelvolio.model.User;
import com.pelvolio.network.BaseHeader;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.widget.PictureSelectorDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CompleteSocialDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    /**
     * Holds the male label until the radio listener replaces it; the listener also runs when
     * onCreate calls group.check.
     */
    private String sex = "男";
    private EditText name;
    private User user;
    private View.OnClickListener onClickListener;

    public CompleteSocialDialog(Context context) {
        super(context);
    }

    /**
     * The activity passed here is what PictureSelectorDialog is built with when the picture case
     * in onClick runs.
     */
    public CompleteSocialDialog(Context context, Activity activity, int theme) {
        super(context, theme);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_social_layout);
        user = DRApplication.getInstance().getClient();
        findViewById(R.id.save).setOnClickListener(this);
        name = (EditText) findViewById(R.id.name);
        RadioGroup group = (RadioGroup) findViewById(R.id.groups);
        // Any checked id other than the male button maps to female, including -1 when nothing is
        // checked.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group.getCheckedRadioButtonId() == R.id.male) {
                    sex = "男";
                } else {
                    sex = "女";
                }
            }
        });
        // The listener is registered first so this check also sets sex; a stored sex that is not
        // the male label, including null, selects female.
        group.check(TextUtils.equals("男", user.sex) ? R.id.male : R.id.female);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.picture:
                PictureSelectorDialog pictureSelectorDialog = new PictureSelectorDialog(activity, R.style.dialogTemplete);
                pictureSelectorDialog.show();
                break;
            case R.id.save:
                commit();
                break;
        }

    }

    /**
     * Only the name is validated, since sex always holds one of the two labels.
     */
    private void commit() {
        if (TextUtils.isEmpty(name.getText().toString())) {
            Toast.makeText(getContext(), "请输入名称", Toast.LENGTH_SHORT).show();
        } else {
            NetworkRequest.getInstance().editUser(getText(name), sex, DRApplication.getInstance().getClient().id,
                    new Callback<BaseHeader>() {
                        @Override
                        public void success(BaseHeader baseHeader, Response response) {
                            if (!baseHeader.state) {
                                Toast.makeText(getContext(), "完善资料失败", Toast.LENGTH_SHORT).show();
                            } else {
                                // The shared client object changes only after the server reports
                                // state true; a failed or rejected request leaves it as it was and
                                // keeps the dialog open.
                                DRApplication.getInstance().getClient().sex = sex;
                                DRApplication.getInstance().getClient().name = getText(name);
                                dismiss();
                                Toast.makeText(getContext(), "完善资料成功", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Toast.makeText(getContext(), "完善资料失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    private String getText(EditText text) {
        return text.getText().toString();
    }
}
