/*
 * Lets the user compose a post from text, up to three images, an optional location and a selected
 * subscription mark, then publishes it. Images come back through onActivityResult and pass through
 * uploadBitmapHandle and addImage, which stores each File as its item view's tag; publish later
 * collects those tags in order. The location comes from LocationSelectorActivity under request
 * code 100 and is kept in the location field. After the server accepts the post, send dismisses
 * the progress dialog and calls incomeCoin, and the screen closes only when that second call
 * succeeds.
 */
package com.pelvolio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolio.adapters.MarkAdapter;
import com.pelvolio.model.Address;
import com.pelvolio.model.Fields;
import com.pelvolio.model.Subscription;
import com.pelvolio.model.User;
import com.pelvolio.network.BaseHeader;
import com.pelvolio.network.BaseSequenceType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.widget.MarkWidget;
import com.pelvolio.widget.PictureSelectorDialog;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EditStudentActivity extends TextHeaderActivity {

    /**
     * Shows the address text of the chosen location.
     */
    private TextView address;
    /**
     * Holds the image item views, at most three, each tagged with its File.
     */
    private LinearLayout images;
    private EditText edit;
    private MarkWidget widget;
    private GridView marks;
    /**
     * Filled once by loadMarks and asked for the selected subscription id when publishing.
     */
    private MarkAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_student_layout);
        edit = (EditText) findViewById(R.id.edit);
        address = (TextView) findViewById(R.id.address);
        images = (LinearLayout) findViewById(R.id.images);
        findViewById(R.id.add).setOnClickListener(this);
        findViewById(R.id.location_selector).setOnClickListener(this);
        marks = (GridView) findViewById(R.id.marks);
        adapter = new MarkAdapter(this);
        marks.setAdapter(adapter);
        findViewById(R.id.load_mark).setOnClickListener(this);
    }

    /**
     * Set by beginCrop to the crop output file, so handleCrop knows which file to add when
     * cropping succeeds.
     */
    File tempFile = null;
    @Override
    protected void onActivityResult(int reqID, int resultCode, Intent data) {
        if (reqID == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            // The MediaStore DATA column holds the file path behind the picked content Uri, which
            // is then opened as a plain File.
            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            // Get the cursor
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // Move to first row
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String imgDecodableString = cursor.getString(columnIndex);
            cursor.close();
            Log.d(Fields.TAG,imgDecodableString);
            File file = new File(imgDecodableString);
            addImage(file);
        } else if (reqID == Crop.REQUEST_CROP) {
            handleCrop(resultCode,data);
        } else if (reqID == 10 && resultCode == RESULT_OK) {
            // Request 10 always reads the same file, a.jpg in the public Downloads directory.
            File f = new File(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "a.jpg");

            File file = new File(f.getPath());
            addImage(file);
        } else if (reqID == 100 && resultCode == RESULT_OK) {
            // The location screen returns its Address as a Serializable extra under "address".
            location = (Address) data.getSerializableExtra("address");
            address.setText(location.address);
        }
    }

    /**
     * A result other than OK or Crop.RESULT_ERROR, such as a cancel, is ignored.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            addImage(tempFile);
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void beginCrop(Uri source) {
        // The fixed name in the cache directory means each crop writes over the previous output.
        File file = new File(getCacheDir(),"cropped");
        tempFile = file;
        Uri destination = Uri.fromFile(file);
        new Crop(source).output(destination).asSquare().start(this);
    }

    /**
     * Images over 400 px on either side are scaled to 400 px wide and written beside the source
     * under a new UUID-named .jpg, so 800x600 becomes 400x300. Smaller images are returned
     * unchanged. Returns null when the file is missing or cannot be decoded, or the scaled copy
     * cannot be written.
     */
    private File uploadBitmapHandle(File in) {
        // The output name is picked before decoding but only written to when the image is scaled
        // down.
        File out = new File(in.getParent(), UUID.randomUUID().toString() + ".jpg");
        File target = null;
        try {
            FileInputStream stream = new FileInputStream(in);
            Bitmap bmp;
            try {
                bmp = BitmapFactory.decodeStream(stream);
            } finally {
                // Closing in finally releases the stream even if decoding throws.
                stream.close();
            }
            if (bmp != null) {
                int picWidth = bmp.getWidth();
                int picHeight = bmp.getHeight();
                // The check covers either side, so a 600x1200 image is scaled by 400/600 on both
                // axes and becomes 400x800.
                if (picWidth > 400 || picHeight > 400) {
                    Bitmap resizeBmp;
                    Matrix matrix = new Matrix();
                    // Both axes use the width so the aspect ratio is kept
                    float scaleWidth = (float) (400.0 * 1.0 / bmp.getWidth());
                    float scaleHeight = (float) (400.0 * 1.0 / bmp.getWidth());
                    matrix.postScale(scaleWidth, scaleHeight);
                    resizeBmp = Bitmap.createBitmap(bmp, 0, 0,bmp.getWidth(), bmp.getHeight(), matrix, true);
                    FileOutputStream outStream = new FileOutputStream(out);
                    resizeBmp.compress(Bitmap.CompressFormat.PNG, 10, outStream);
                    outStream.close();
                    target = out;
                } else {
                    // Images within 400x400 are used as they are, with no copy written.
                    target = in;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return target;
    }

    /**
     * The file is normalized first, and the returned file is what the new item view carries as its
     * tag.
     */
    public void addImage(File file) {
        file = uploadBitmapHandle(file);
        // This repeats the three-image limit from performClick because results may arrive after
        // the picker has been opened.
        if (images.getChildCount() != 3) {
            View itemView = createImageView(file);
            int width = (int) getResources().getDimension(R.dimen.image_width);
            int marginLeft = (int) getResources().getDimension(R.dimen.image_margin_left);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only a left margin is set, which spaces each image from the one before it.
            params.setMargins(marginLeft,0,0,0);
            images.addView(itemView, params);
        }
    }

    /**
     * The File goes into the view's tag so publish can gather the selected images, and the close
     * button removes the whole item, which frees a slot.
     */
    private View createImageView(final File file) {
        final View view = LayoutInflater.from(this).inflate(R.layout.image_close_layout,null);
        view.setTag(file);
        Log.i(Fields.TAG,file.getAbsoluteFile().toString());
        ImageView close = (ImageView) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                images.removeView(view);
            }
        });
        ImageView image = (ImageView) view.findViewById(R.id.picture);
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                // The thumbnail is decoded from the file and stretched to 480x480 by scale.
                image.setImageBitmap(scale(BitmapFactory.decodeStream(in)));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Each axis is scaled on its own to exactly 480 px, so a 960x480 bitmap gets factors 0.5 and
     * 1.0 and the aspect ratio is not kept.
     */
    private static Bitmap scale(Bitmap bm) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        int newWidth = 480;
        int newHeight = 480;
        float scaleWidth = 0 ;
        float scaleHeight = 0;
        scaleWidth = (float)newWidth/(float)width;
        scaleHeight = (float)newHeight/(float)height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth,scaleHeight);
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    /**
     * Null until a location is chosen, in which case publish sends an empty address and
     * coordinates of 0.
     */
    private Address location;

    @Override
    public void performClick(View v) {
        // The base class sees the click first, then the ids used here are handled.
        super.performClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.location_selector:
                Intent select = new Intent(this,LocationSelectorActivity.class);
                startActivityForResult(select, 100);
                break;
            case R.id.add:
                // Once three images are present the add button does nothing.
                if (images.getChildCount() != 3) {
                    showImagePicker();
                }
                break;
            case R.id.load_mark:
                loadMarks();
                break;
        }
    }

    private void showImagePicker() {
        PictureSelectorDialog selector = new PictureSelectorDialog(this, R.style.dialogTemplete);
        selector.getWindow().setWindowAnimations(R.style.dialogAnimation);
        selector.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initHeaderStyle(HeaderStyle.BOTH, "发布说说", "取消", "发布");
    }

    @Override
    protected void onRightClick(View v) {
        super.onRightClick(v);
        publish();
    }

    public void loadMarks() {
        // Marks are fetched only while the adapter is empty and a client is signed in, so they
        // load once per screen.
        if (adapter.getCount() <= 0) {
            User user = DRApplication.getInstance().getClient();
            if (user != null) {
                NetworkRequest.getInstance().subscription(2, 20, 1, user.id, new Callback<BaseSequenceType<Subscription>>() {
                    @Override
                    public void success(BaseSequenceType<Subscription> subscriptionBaseSequenceType, Response response) {
                        // The list reaches the adapter only when the response state is true, and a
                        // false state shows nothing.
                        if (subscriptionBaseSequenceType.state) {
                            showSubScription(subscriptionBaseSequenceType.getList());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(EditStudentActivity.this,"标签加载失败",Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    private void showSubScription(List<Subscription> list) {
        adapter.update(list);
    }

    public static void hideKeyboard(View v){
        InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method reports itself active.
        if(imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    private ProgressDialog progressDialog;

    public void publish() {
        hideKeyboard(edit);
        String content = edit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this,"发表说说内容不能为空",Toast.LENGTH_SHORT).show();
        } else {
            // Three fixed slots match the three file arguments of publishSpeak, and slots without
            // an image stay null.
            String markId = adapter.getSelectSubscription();
            File[] path = {
                    null,
                    null,
                    null};
            // The loop is bounded by the child count, which addImage keeps at three or fewer.
            for (int i = 0; i < images.getChildCount(); i++) {
                Log.d(Fields.TAG,"-----");
                path[i] = (File) images.getChildAt(i).getTag();
            }
            progressDialog = ProgressDialog.show(this, "提示", "正在发布中..",false);
            // The dialog can be dismissed with back while the upload continues.
            progressDialog.setCancelable(true);
            NetworkRequest.publishSpeak("", content, markId,
                    DRApplication.getInstance().getClient().id,
                    location == null ? "" : location.address,
                    location == null ? 0 : location.lng,
                    location == null ? 0 : location.lat,
                    path[0],
                    path[1],
                    path[2],
                    new Callback<BaseHeader>() {
                @Override
                public void success(BaseHeader baseHeader, Response response) {
                    // A response with a false state shows the failure toast and leaves the screen
                    // open.
                    if (!baseHeader.state) {
                        Toast.makeText(EditStudentActivity.this,"发布说说失败",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(EditStudentActivity.this,"发布说说成功",Toast.LENGTH_SHORT).show();
                        send();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(EditStudentActivity.this,"发布说说失败",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The dialog is dismissed before the coin request, and the activity finishes only when
     * incomeCoin succeeds, while a failure leaves it open with no message.
     */
    private void send() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        NetworkRequest.getInstance().incomeCoin(DRApplication.getInstance().getClient().id, "1", new Callback<BaseHeader>() {
            @Override
            public void success(BaseHeader baseHeader, Response response) {
                EditStudentActivity.this.finish();
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
}
