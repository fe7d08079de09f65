/*
 * Shows another user's profile fetched from the server and lets the viewer open a chat with that
 * user. onCreate reads an id or a phone extra and sends at most one request. Each success callback
 * funnels into update, which fills the views and stores the user. The stored user is what the send
 * button needs, so a click does nothing until a response has arrived.
 */
package com.pelvolio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolio.model.User;
import com.pelvolio.network.BaseObjectType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Tools;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PersonDetailActivity extends HeaderActivity {

  /**
   * Extra keys; both values are read with getSerializableExtra and cast to String, so callers must
   * put String values under them.
   */
  public static final String USERID_EXTRA = "id";

  public static final String PHONE_EXTRA = "phone";

  private CircleImageView picture;

  private TextView name;

  private TextView mark;

  private TextView school;

  private TextView profession;

  private TextView course;

  private TextView department;

  private TextView sex;

  private String userId;

  private String phone;

  /**
   * Null until a successful response reaches update; performClick checks it before opening a chat.
   */
  private User user;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.person_detail_layout);

    if (getIntent() != null && getIntent().hasExtra(USERID_EXTRA)) {
      userId = (String) getIntent().getSerializableExtra(USERID_EXTRA);
    }
    if (getIntent() != null && getIntent().hasExtra(PHONE_EXTRA)) {
      phone = (String) getIntent().getSerializableExtra(PHONE_EXTRA);
    }
    picture = (CircleImageView) findViewById(R.id.picture);
    name = (TextView) findViewById(R.id.name);
    mark = (TextView) findViewById(R.id.mark);
    school = (TextView) findViewById(R.id.school);
    profession = (TextView) findViewById(R.id.profession);
    course = (TextView) findViewById(R.id.course);
    department = (TextView) findViewById(R.id.department);
    sex = (TextView) findViewById(R.id.sex);

    // The activity itself is the click listener; the click is handled in performClick.
    findViewById(R.id.send).setOnClickListener(this);

    // The id wins when both extras are present; with neither, no request is made and the views
    // keep their layout text.
    if (!TextUtils.isEmpty(userId)) {
      queryUserByUserId(userId);
    } else if (!TextUtils.isEmpty(phone)) {
      queryUserByPhone(phone);
    }
  }

  private void queryUserByPhone(String phone) {
    if (!TextUtils.isEmpty(phone)) {
      // Looks the user up by phone number instead of id; the callback body matches the id lookup
      // below.
      NetworkRequest.getInstance().checkRecommend(phone, new Callback<BaseObjectType<User>>() {
        @Override public void success(final BaseObjectType<User> result, Response response) {
          // A false state and an empty object both show the same "user does not exist" toast; only
          // a non-null object reaches update.
          if (!result.state) {
            Toast.makeText(PersonDetailActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
          } else {
            if (result.getObject() == null) {
              Toast.makeText(PersonDetailActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
            } else {
              update(result.getObject());
            }
          }
        }

        @Override public void failure(RetrofitError error) {}
      });
    }
  }

  private void queryUserByUserId(String userId) {
    if (!TextUtils.isEmpty(userId)) {
      NetworkRequest.getInstance().userInfo(userId, new Callback<BaseObjectType<User>>() {
        @Override public void success(final BaseObjectType<User> result, Response response) {
          if (!result.state) {
            Toast.makeText(PersonDetailActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
          } else {
            if (result.getObject() == null) {
              Toast.makeText(PersonDetailActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
            } else {
              update(result.getObject());
            }
          }
        }

        @Override public void failure(RetrofitError error) {}
      });
    }
  }

  private void update(User user) {
    if (user != null) {
      this.user = user;
      // Compares phone numbers with the signed-in client from DRApplication, so viewing your own
      // profile hides the send button.
      if (TextUtils.equals(user.phone, DRApplication.getInstance().getClient().phone)) {
        findViewById(R.id.send).setVisibility(View.GONE);
      }
      Tools.loadImageResourceByPerson(user.imageUrl, picture, new AnimateFirstDisplayListener());
      this.name.setText(user.name);
      this.mark.setText(user.studentSign);
      this.school.setText(user.schoolName);
      this.profession.setText(user.major);
      this.department.setText(user.department);
      this.sex.setText(user.sex);
      this.course.setText(user.grade);
      ((TextView) findViewById(R.id.title)).setText(user.name + "的动态");
    }
  }

  @Override public void performClick(View view) {
    // Ignored until update has stored a user. The chat is addressed by phone: the "userId" extra
    // carries user.phone, with chatType 0 and the name as label.
    if (user != null) {
      Intent intent = new Intent(this, ChatActivity.class);
      intent.putExtra("chatType", 0);
      intent.putExtra("label", user.name);
      intent.putExtra("userId", user.phone);
      startActivity(intent);
    }
  }

  /**
   * Fades an image in over 500 ms only the first time its URI finishes loading. The list is
   * static, so every listener of this class in the process shares the same memory of URIs already
   * shown.
   */
  private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
      // A null bitmap skips both the animation and the record, so a later successful load of that
      // URI still fades in.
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
    initHeaderStyle(HeaderStyle.LEFT, "Ta的动态");
  }
}
