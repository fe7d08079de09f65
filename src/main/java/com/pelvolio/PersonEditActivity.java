/*
 * Lets the signed-in user edit their own profile: name, grade, signature, sex, school, department,
 * major and avatar. Edits go into a clone of the global client, and that clone replaces the client
 * only after the server accepts the change. School, department and major are held as selection
 * objects. Picking a school resets department and major, and picking a department resets major.
 * The avatar path runs picker or camera result, then beginCrop, then handleCrop, which previews
 * the cropped file and uploads it.
 */
package com.pelvolio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolio.dialog.SelectorDialog;
import com.pelvolio.dialog.SelectorStructDialog;
import com.pelvolio.model.School;
import com.pelvolio.model.SchoolStruct;
import com.pelvolio.model.User;
import com.pelvolio.network.BaseHeader;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Tools;
import com.pelvolio.widget.PictureSelectorDialog;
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

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PersonEditActivity extends HeaderActivity {

  private CircleImageView picture;

  private TextView name;

  private TextView mark;

  private TextView grade;

  private User user;

  /**
   * These three hold the current selection, including its id; commitEdit copies their ids into
   * user before sending.
   */
  private School mSchool;

  private SchoolStruct mProfession;

  private SchoolStruct department;

  private TextView schoolText;

  private TextView professionText;

  private TextView departmentText;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.person_edit_layout);

    try {
      // Cloning keeps unsaved edits away from the global client; only the success callback in
      // commitEdit installs the clone.
      user = (User) DRApplication.getInstance().getClient().clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    mSchool = new School(user.schoolId, user.schoolName);
    // Type code "1" marks a department and "2" a major, the same codes later passed to
    // SelectorStructDialog.initStruct.
    department = new SchoolStruct(user.schoolId, user.departmentId, "1",
        user.department);
    mProfession = new SchoolStruct(user.schoolId, user.majorId, "2", user.major);

    schoolText = (TextView) findViewById(R.id.school);
    schoolText.setOnClickListener(this);
    professionText = (TextView) findViewById(R.id.profession);
    professionText.setOnClickListener(this);
    departmentText = (TextView) findViewById(R.id.department);
    departmentText.setOnClickListener(this);
    // Must run after the three TextViews above are found, because it writes the selection names
    // into them.
    updateView();

    picture = (CircleImageView) findViewById(R.id.picture);
    name = (TextView) findViewById(R.id.name);
    picture.setOnClickListener(this);

    mark = (TextView) findViewById(R.id.mark);
    grade = (TextView) findViewById(R.id.grade);
    // Runs after picture, name, mark and grade are found, since it fills all four.
    intView();

    findViewById(R.id.commit).setOnClickListener(this);
  }

  /**
   * Set by beginCrop and read by handleCrop, so a crop result can only be handled after beginCrop
   * has run on this same instance.
   */
  File tempFile = null;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent result) {
    // The pick request carries the source image URI in the result data. Request 10 instead reads a
    // fixed file, "a.jpg", in public downloads.
    if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
      beginCrop(result.getData());
    } else if (requestCode == Crop.REQUEST_CROP) {
      // Called for any result code; handleCrop acts only on RESULT_OK and Crop.RESULT_ERROR, so a
      // cancelled crop does nothing.
      handleCrop(resultCode, result);
    } else if (requestCode == 10 && resultCode == RESULT_OK) {
      // camera photo saved in the public downloads directory
      File file = new File(
          Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "a.jpg");
      try {
        // insertImage copies the file into the media store and returns its content URI as a
        // string, which becomes the crop source.
        Uri imageUri = Uri.parse(
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), null, null));
        beginCrop(imageUri);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }
    }
  }

  private void uploadFile(File file) {
    NetworkRequest.uploadHeader(file);
  }

  private void handleCrop(int resultCode, Intent result) {
    if (resultCode == RESULT_OK) {
      try {
        FileInputStream in = new FileInputStream(tempFile);
        try {
          // Shows the cropped image at once as a preview, without waiting for the upload.
          picture.setImageBitmap(BitmapFactory.decodeStream(in));
        } finally {
          in.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
      // Sits outside the try, so the upload still happens when reading the preview throws.
      uploadFile(tempFile);
    } else if (resultCode == Crop.RESULT_ERROR) {
      Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
    }
  }

  private void beginCrop(Uri source) {
    // Always the same cache file name, so each crop overwrites the previous one.
    tempFile = new File(getCacheDir(), "cropped");
    Uri outputUri = Uri.fromFile(tempFile);
    // asSquare forces a 1:1 crop for the circular avatar view; the result comes back to
    // onActivityResult as Crop.REQUEST_CROP.
    new Crop(source).output(outputUri).asSquare().start(this);
  }

  private void updateView() {
    professionText.setText(mProfession.structName);
    departmentText.setText(department.structName);
    schoolText.setText(mSchool.schoolName);
  }

  private void intView() {
    Tools.loadImageResourceByPerson(user.imageUrl, picture, new AnimateFirstDisplayListener());
    name.setText(user.name);
    grade.setText(user.grade);
    mark.setText(user.studentSign);
    RadioGroup group = (RadioGroup) findViewById(R.id.groups);
    group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Any checked id other than male stores the female value.
        if (radioGroup.getCheckedRadioButtonId() == R.id.male) {
          user.sex = "男";
        } else {
          user.sex = "女";
        }
      }
    });
    // Set after the listener, so when this call changes the selection the listener also writes
    // user.sex. For example, a null sex checks female and stores "女".
    group.check(TextUtils.equals("男", user.sex) ? R.id.male : R.id.female);
  }

  @Override
  public void performClick(View view) {
    switch (view.getId()) {
      case R.id.picture:
        PictureSelectorDialog dialog = new PictureSelectorDialog(this, R.style.dialogTemplete);
        dialog.show();
        break;
      case R.id.profession:
        selectProfessionStruct();
        break;
      case R.id.school:
        selectSchool();
        break;
      case R.id.department:
        selectDepartmentStruct();
        break;
      case R.id.commit:
        commitEdit();
        break;
      default:
        break;
    }
  }

  public void commitEdit() {
    // Sends only when all three selections pass check(); otherwise it shows the "请选择" prompt and
    // sends nothing.
    if (mSchool.check() && department.check() && mProfession.check()) {
      // View texts are read only at submit time; sex needs no copy because the radio listener
      // already wrote it into user.
      user.name = name.getText().toString();
      user.grade = grade.getText().toString();
      user.studentSign = mark.getText().toString();
      user.schoolId = mSchool.id;
      user.departmentId = department.id;
      user.majorId = mProfession.id;
      NetworkRequest.getInstance()
          .editUser(user.phone, user.name, user.sex, user.schoolId, user.departmentId,
              user.majorId, user.grade, user.id, user.studentSign,
              new Callback<BaseHeader>() {
                @Override public void success(BaseHeader baseHeader, Response response) {
                  if (!baseHeader.state) {
                    Toast.makeText(PersonEditActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                  } else {
                    Toast.makeText(PersonEditActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    // On a false state or a network failure the activity stays open with the edits
                    // kept, and the global client is untouched.
                    DRApplication.getInstance().setClient(user);
                    finish();
                  }
                }

                @Override public void failure(RetrofitError error) {
                  Toast.makeText(PersonEditActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
              });
    } else {
      Toast.makeText(this, "请选择", Toast.LENGTH_SHORT).show();
    }
  }

  private void selectSchool() {
    SelectorDialog dialog =
        new SelectorDialog(PersonEditActivity.this, "选择学校", R.style.dialogTemplete);
    dialog.setConfirmClickListener(new SelectorDialog.OnStructClickListener() {
      @Override public void onSelector(School school) {
        schoolText.setText(school.schoolName);
        // A new school makes the old department and major stale, so both become placeholders with
        // id "-1" and a prompt as their name.
        mSchool = school;
        mProfession = new SchoolStruct(user.schoolId, "-1", "2", "请选择专业");
        department = new SchoolStruct(user.schoolId, "-1", "1", "请选择系别");
        updateView();
      }
    });
    dialog.show();
  }

  private void selectDepartmentStruct() {
    SelectorStructDialog dialog =
        new SelectorStructDialog(PersonEditActivity.this, "选择系别", R.style.dialogTemplete);
    // Lists departments of the selected school with parent "-1"; the major dialog below passes the
    // department id as parent instead.
    dialog.initStruct("1", "-1", mSchool.id);
    dialog.setConfirmClickListener(new SelectorStructDialog.OnStructClickListener() {
      @Override public void onSelector(SchoolStruct school) {
        departmentText.setText(school.structName);
        department = school;
        // A new department clears the major in the same way a new school does.
        mProfession = new SchoolStruct(user.schoolId, "-1", "2", "请选择专业");
        updateView();
      }
    });
    dialog.show();
  }

  private void selectProfessionStruct() {
    SelectorStructDialog dialog =
        new SelectorStructDialog(PersonEditActivity.this, "选择专业", R.style.dialogTemplete);
    dialog.initStruct("2", department.id, mSchool.id);
    dialog.setConfirmClickListener(new SelectorStructDialog.OnStructClickListener() {
      @Override public void onSelector(SchoolStruct school) {
        professionText.setText(school.structName);
        mProfession = school;
        updateView();
      }
    });
    dialog.show();
  }

  /**
   * Same first-display fade as the profile screens; its static list is separate from theirs.
   */
  private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<>());

    @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
      if (loadedImage != null) {
        ImageView imageView = (ImageView) view;
        boolean firstDisplay = !displayedImages.contains(imageUri);
        if (firstDisplay) {
          FadeInBitmapDisplayer.animate(imageView, 500);
          displayedImages.add(imageUri);
        }
      }
    }
  }

  @Override protected void onStart() {
    super.onStart();
    initHeaderStyle(HeaderStyle.LEFT, "修改资料");
  }
}
