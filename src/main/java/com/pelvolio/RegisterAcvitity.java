/*
 * Runs the registration form up to handing off to CompletePersonActivity. The phone watcher
 * enables the get-code button only for 11 digits while no countdown runs. sendSMS generates the
 * code with SMSTools, sends it, remembers the phone and code, and starts a 60-step countdown using
 * messages with what value 1. checkRegister validates in a fixed order and then calls
 * checkRecommend. That method optionally checks a referrer's phone on the server and stores its id
 * before doRegister builds the User. No account is created from this screen.
 */
package com.pelvolio;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolio.model.User;
import com.pelvolio.network.BaseObjectType;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Tools;
import com.pelvolio.widget.SMSTools;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterAcvitity extends TextHeaderActivity implements TextWatcher {

    private EditText phonenumber;
    private EditText password;
    private EditText confirmPassword;
    private EditText recommend;
    private EditText code;
    private TextView time;
    private TextView name;
    /**
     * The number the code was sent to; registration is refused if the phone field no longer
     * matches it.
     */
    private String phoneTmep;
    /**
     * The last code sent. It is cleared when the countdown ends, so any non-empty code typed
     * afterwards fails the comparison.
     */
    private String codenumber;
    private String recommentId;

    /**
     * Each message shows count and then decrements it. The label reads 60 down to 1, one step per
     * second; when count reaches 0 it resets to 60, so the next countdown starts over.
     */
    private Handler handler = new Handler(){
        private int count = 60;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            time.setText(getString(R.string.time_format,count));
            time.setBackgroundColor(Color.parseColor("#cccccc"));
            count--;
            if (count > 0){
                // What value 1 is also what afterTextChanged checks with hasMessages(1), keeping
                // the button disabled during a countdown.
                handler.sendEmptyMessageDelayed(1,1000);
            }else{
                count = 60;
                codenumber = "";
                time.setEnabled(true);
                time.setText("重新发送验证码");
                time.setBackgroundColor(Color.parseColor("#cccccc"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);

        phonenumber = (EditText) findViewById(R.id.phonenumber);
        phonenumber.addTextChangedListener(this);
        password = (EditText) findViewById(R.id.password);
        confirmPassword = (EditText) findViewById(R.id.confimPassword);
        recommend = (EditText) findViewById(R.id.recommend);
        code = (EditText) findViewById(R.id.code);
        time = (TextView) findViewById(R.id.getphonecode);
        time.setText(getString(R.string.login_code));
        time.setOnClickListener(this);
        time.setEnabled(false);
        name = (EditText) findViewById(R.id.name);
        findViewById(R.id.register).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Pending ticks are removed first so no message updates the views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void runTime(){
        // Disabled before the first tick so a second tap cannot start another code and countdown.
        time.setEnabled(false);
        handler.sendEmptyMessageDelayed(1,1000);
    }

    private void sendSMS() {
        phoneTmep = phonenumber.getText().toString();
        // An invalid number returns before a code is generated, so codenumber and the countdown
        // stay as they were.
        if (TextUtils.isEmpty(phoneTmep) || !Tools.checkPhone(phoneTmep)){
            Toast.makeText(this, "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
            return;
        }

        codenumber = SMSTools.generatorCode();
        SMSTools.getSmsCode(this, phoneTmep, codenumber);
        runTime();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initHeaderStyle(HeaderStyle.BOTH,"注册","返回","");
        // Only the left button is used; the right one is hidden and onRightClick does nothing.
        right.setVisibility(View.INVISIBLE);
    }

    @Override
    public void performClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.getphonecode:
                sendSMS();
                break;
            case R.id.register:
                checkRegister();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRightClick(View view) {

    }

    /**
     * Each check shows a toast and returns, so only the first failing rule is reported. The
     * referrer check runs only after all of them pass.
     */
    private void checkRegister() {
        String phone = phonenumber.getText().toString();
        if (TextUtils.isEmpty(phone) || !Tools.checkPhone(phone)){
            Toast.makeText(this, "请输入正确手机号码", Toast.LENGTH_LONG).show();
            return;
        }

        String codeNumber = code.getText().toString();

        if (TextUtils.isEmpty(codeNumber)){
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
            return;
        }

        if (!TextUtils.equals(codeNumber,codenumber)){
            Toast.makeText(this, "验证码错误", Toast.LENGTH_LONG).show();
            return;
        }

        // Catches a phone number edited after the code was sent, even when the code itself
        // matches.
        if (!TextUtils.equals(phoneTmep,phone)){
            Toast.makeText(this, "手机号码与发送验证码的手机号码不一致", Toast.LENGTH_LONG).show();
            return;
        }

        String password1 = password.getText().toString();
        String password2 = confirmPassword.getText().toString();

        if (!TextUtils.equals(password1,password2)){
            Toast.makeText(this,"两次密码不一致",Toast.LENGTH_LONG).show();
            return;
        }

        checkRecommend();
    }

    /**
     * With an empty referrer field, registration continues with recommentId unchanged, which stays
     * null unless an earlier lookup succeeded.
     */
    private void checkRecommend(){
        String phone = recommend.getText().toString();
        if (TextUtils.isEmpty(phone)){
            doRegister();
        }else {
            if (!Tools.checkPhone(phone)){
                Toast.makeText(this, "请输入正确的推荐人电话号码", Toast.LENGTH_SHORT).show();
            }else {
                NetworkRequest.getInstance().checkRecommend(phone,new Callback<BaseObjectType<User>>() {
                    @Override
                    public void success(BaseObjectType<User> userBaseSequenceType, Response response) {
                        // A false state and a missing user both mean the referrer was not found;
                        // only a transport failure gets the network toast.
                        if (!userBaseSequenceType.state){
                            Toast.makeText(RegisterAcvitity.this,"推荐信息不存在",Toast.LENGTH_SHORT).show();
                        }else {
                            if (userBaseSequenceType.getObject() == null){
                                Toast.makeText(RegisterAcvitity.this,"推荐信息不存在",Toast.LENGTH_SHORT).show();
                            }else {
                                recommentId = userBaseSequenceType.getObject().id;
                                doRegister();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(RegisterAcvitity.this,"网络请求失败",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    private void doRegister(){
        String phone = phonenumber.getText().toString();
        // Read from the confirmation field, which checkRegister has already required to equal the
        // first password.
        String password = confirmPassword.getText().toString();

        User user = new User();
        user.phone = phone;
        user.password = password;
        user.recommend = recommentId;

        Intent intent = new Intent(this, CompletePersonActivity.class);
        intent.putExtra("user", user);
        startActivity(intent);
        // Finishing removes this form from the back stack, so going back from the next screen does
        // not return here.
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The trimmed length is checked, but isDigitsOnly sees the raw text. For example,
        // "12345678901" enables the button, while "12345678901 " has a trimmed length of 11 and
        // still disables it because of the space.
        if (TextUtils.getTrimmedLength(s.toString()) == 11
                && TextUtils.isDigitsOnly(s.toString())
                && !handler.hasMessages(1)){
            time.setEnabled(true);
        }else{
            time.setEnabled(false);
        }
    }
}
