/*
 * Final registration step. It takes the partly filled User from the intent and lets the user set a
 * name, a school, a sex and an optional profile picture, which is cropped square into a cache
 * file. Submitting through the header's right button checks the name and school and sends the
 * registration with an MD5 hash of the password. On server success it registers a chat account
 * under the phone number on a background thread. One progress dialog spans both steps and is
 * dismissed on every outcome; the screen finishes only when both steps succeed.
 */
package com.pelvolio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolio.dialog.SelectorDialog;
import com.pelvolio.echat.EChatTools;
import com.pelvolio.model.School;
import com.pelvolio.model.User;
import com.pelvolio.network.BaseHeader;
import com.pelvolio.network.MD5;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Tools;
import com.pelvolio.widget.PictureSelectorDialog;
import com.easemob.EMCallBack;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.soundcloud.android.crop.Crop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CompletePersonActivity extends TextHeaderActivity {
    private ProgressDialog dialog;
    private School mSchool;
    private EditText name;
    private CircleImageView picture;
    private TextView schoolText;
    /**
     * Null until a crop starts; doRegister sends it as is, so a registration without a chosen
     * picture passes null.
     */
    File tempFile = null;
    private User user;

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * Static, so each URI fades in only the first time it loads during the process.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList());

        private AnimateFirstDisplayListener() {
        }

        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null && !displayedImages.contains(imageUri)) {
                FadeInBitmapDisplayer.animate((ImageView) view, 500);
                displayedImages.add(imageUri);
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_info_new_layout);
        // Without a user extra no views are looked up or wired, and the form stays unbound.
        this.user = (User) getIntent().getSerializableExtra("user");
        if (this.user != null) {
            this.schoolText = (TextView) findViewById(R.id.school);
            this.schoolText.setOnClickListener(this);
            this.picture = (CircleImageView) findViewById(R.id.picture);
            this.picture.setOnClickListener(this);
            this.name = (EditText) findViewById(R.id.name);
            intView();
        }
    }

    /**
     * The school starts with the user's schoolId and a placeholder name; mSchool.check() later
     * decides whether it counts as chosen.
     */
    private void intView() {
        this.mSchool = new School(this.user.schoolId, "请选择学校");
        Tools.loadImageResourceByPerson(this.user.imageUrl, this.picture, new AnimateFirstDisplayListener());
        RadioGroup group = (RadioGroup) findViewById(R.id.groups);
        // The listener is attached before check() below, so the initial selection also writes
        // user.sex. For example, a null sex selects female, and the listener then stores the
        // female value.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group.getCheckedRadioButtonId() == R.id.female) {
                    CompletePersonActivity.this.user.sex = "女";
                } else {
                    CompletePersonActivity.this.user.sex = "男";
                }
            }
        });
        group.check(TextUtils.equals("男", this.user.sex) ? R.id.male : R.id.female);
        update();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // The pick and crop requests, and 10: image taken into the downloads folder
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            File output = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "a.jpg");
            try {
                // insertImage copies the file into the media store and returns its content URI as
                // a string, and the crop reads from that URI.
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), output.getAbsolutePath(), null, null));
                beginCrop(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On success it decodes the cropped file into the avatar view, and the finally block closes
     * the stream even if decoding throws. An error shows the crop library's message, and a cancel
     * does nothing.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            try {
                FileInputStream in = new FileInputStream(this.tempFile);
                try {
                    this.picture.setImageBitmap(BitmapFactory.decodeStream(in));
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every crop writes the same cache file, so only the latest picture is kept and uploaded.
     */
    private void beginCrop(Uri source) {
        this.tempFile = new File(getCacheDir(), "cropped");
        new Crop(source).output(Uri.fromFile(this.tempFile)).asSquare().start(this);
    }

    public void performClick(View view) {
        switch (view.getId()) {
            case R.id.picture:
                new PictureSelectorDialog(this, R.style.dialogTemplete).show();
                return;
            case R.id.school:
                selectSchool();
                return;
            default:
                return;
        }
    }

    protected void onRightClick(View view) {
        super.onRightClick(view);
        doRegister();
    }

    private void update() {
        this.schoolText.setText(this.mSchool.schoolName);
    }

    /**
     * The chosen School replaces mSchool, and the label updates at once.
     */
    private void selectSchool() {
        SelectorDialog dialog = new SelectorDialog(this, "选择学校", R.style.dialogTemplete);
        dialog.setConfirmClickListener(new SelectorDialog.OnStructClickListener() {
            public void onSelector(School schoolInfo) {
                CompletePersonActivity.this.mSchool = schoolInfo;
                CompletePersonActivity.this.update();
            }
        });
        dialog.show();
    }

    protected void onStart() {
        super.onStart();
        initHeaderStyle(HeaderStyle.BOTH, "完善资料", "返回", "完成注册");
    }

    /**
     * The name is checked before the school, so only the first missing field is reported. The
     * progress dialog opens only once both checks pass.
     */
    private void doRegister() {
        String nameStr = this.name.getText().toString();
        if (TextUtils.isEmpty(nameStr)) {
            Toast.makeText(this, "请输入名称", Toast.LENGTH_SHORT).show();
        } else if (!this.mSchool.check()) {
            Toast.makeText(this, "请选择学校", Toast.LENGTH_SHORT).show();
        } else {
            this.dialog = ProgressDialog.show(this, "提示", "正在注册...");
            // The dialog can be cancelled by the user; the callbacks still call dismiss on it
            // later.
            this.dialog.setCancelable(true);
            String phone = this.user.phone;
            new MD5();
            // Retrofit delivers these asynchronous callbacks on the main thread, so toasts and the
            // dialog are handled directly.
            NetworkRequest.register(phone, MD5.GetMD5Code(this.user.password), nameStr, this.user.recommend, this.mSchool.id, this.user.sex, this.tempFile, new retrofit.Callback<BaseHeader>() {
                public void success(BaseHeader state, Response response) {
                    // A response with state false is treated like a network failure. On true the
                    // dialog stays up for the chat registration.
                    if (state.state) {
                        CompletePersonActivity.this.registerChat(CompletePersonActivity.this.user.phone);
                    } else {
                        Toast.makeText(CompletePersonActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                        CompletePersonActivity.this.dialog.dismiss();
                    }
                }

                public void failure(RetrofitError error) {
                    Toast.makeText(CompletePersonActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                    CompletePersonActivity.this.dialog.dismiss();
                }
            });
        }
    }

    /**
     * Runs on a new thread; each callback posts its UI work back to the UI thread before touching
     * the dialog or showing a toast.
     */
    private void registerChat(final String number) {
        new Thread(new Runnable() {
            public void run() {
                new EChatTools().register(CompletePersonActivity.this, number, "111111", new EMCallBack() {

                    class SuccessRunnable implements Runnable {
                        SuccessRunnable() {
                        }

                        public void run() {
                            CompletePersonActivity.this.dialog.dismiss();
                            Toast.makeText(CompletePersonActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                            // Reached only after both the server registration and the chat
                            // registration succeed.
                            CompletePersonActivity.this.finish();
                        }
                    }

                    class ErrorRunnable implements Runnable {
                        private final String errorMessage;

                        ErrorRunnable(String message) {
                            this.errorMessage = message;
                        }

                        /**
                         * When chat registration fails, the server registration has already
                         * succeeded; the screen stays open and shows the chat library's message.
                         */
                        public void run() {
                            CompletePersonActivity.this.dialog.dismiss();
                            Toast.makeText(CompletePersonActivity.this, this.errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void onSuccess() {
                        CompletePersonActivity.this.runOnUiThread(new SuccessRunnable());
                    }

                    public void onProgress(int progress, String status) {
                    }

                    public void onError(int code, String msg) {
                        CompletePersonActivity.this.runOnUiThread(new ErrorRunnable(msg));
                    }
                });
            }
        }).start();
    }
}
