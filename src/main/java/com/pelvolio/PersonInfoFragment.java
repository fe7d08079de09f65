/*
 * Tab page that shows the signed-in user's own profile and links to that user's posts, comments
 * and the profile editor. onCreateView renders the cached client from DRApplication right away.
 * handleResume fetches fresh data by the client's id. On success it replaces the global client and
 * renders again through update. update also refreshes the menu widget, so the widget must exist
 * before the first render.
 */
package com.pelvolio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolio.fragments.CompusFragment;
import com.pelvolio.model.User;
import com.pelvolio.network.BaseObjectType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Tools;
import com.pelvolio.widget.MenuWidget;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PersonInfoFragment extends CompusFragment implements View.OnClickListener {

  private CircleImageView picture;

  private TextView name;

  private TextView mark;

  private TextView school;

  private TextView no;

  private TextView phone;

  private TextView profession;

  private TextView course;

  private TextView department;

  private TextView sex;

  private MenuWidget menu;

  @Override
  @Nullable public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflating with a null root means the layout's own root layout params are not resolved
    // against a parent.
    View view = inflater.inflate(R.layout.person_info_layout, null);

    picture = (CircleImageView) view.findViewById(R.id.picture);
    name = (TextView) view.findViewById(R.id.name);
    mark = (TextView) view.findViewById(R.id.mark);
    school = (TextView) view.findViewById(R.id.school);
    profession = (TextView) view.findViewById(R.id.profession);
    course = (TextView) view.findViewById(R.id.course);
    department = (TextView) view.findViewById(R.id.department);
    sex = (TextView) view.findViewById(R.id.sex);
    no = (TextView) view.findViewById(R.id.no);
    phone = (TextView) view.findViewById(R.id.phone);

    view.findViewById(R.id.mine).setOnClickListener(this);
    view.findViewById(R.id.comments).setOnClickListener(this);
    // Must be created before update below, since update calls menu.update().
    menu = new MenuWidget(getActivity(), view);

    User user = DRApplication.getInstance().getClient();
    // Renders the cached client at once; the server copy arrives later through handleResume.
    update(user);

    return view;
  }

  public void update(User user) {
    Tools.loadImageResourceByPerson(user.imageUrl, picture, new AnimateFirstDisplayListener());
    name.setText(user.name);
    mark.setText(user.studentSign);
    school.setText(user.schoolName);
    profession.setText(user.major);
    department.setText(user.department);
    sex.setText(user.sex);
    // Both the no and phone views show the phone number.
    no.setText(user.phone);
    phone.setText(user.phone);
    course.setText(user.grade);
    menu.update();
  }

  @Override public void handleResume() {
    super.handleResume();
    // Refetches the profile each time the base fragment calls handleResume, for example after
    // returning from the editor.
    updatePerson();
  }

  private void updatePerson() {
    NetworkRequest.getInstance()
        .userInfo(DRApplication.getInstance().getClient().id, new Callback<BaseObjectType<User>>() {
          @Override public void success(BaseObjectType<User> result, Response response) {
            // Only a true state with a non-null object replaces the client; otherwise the cached
            // data stays on screen.
            if (result.state) {
              if (result.getObject() != null) {
                DRApplication.getInstance().setClient(result.getObject());
                // Reads the client back from DRApplication, so the views show exactly what is now
                // stored globally.
                update(DRApplication.getInstance().getClient());
              }
            }
          }

          @Override public void failure(RetrofitError error) {
          }
        });
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.mine:
        Intent intent = new Intent(getActivity(), MySpeakActivity.class);
        // MySpeakActivity gets type 2 from the mine entry and type 1 from the comments entry.
        intent.putExtra("type", 2);
        startActivity(intent);
        break;
      case R.id.comments:
        Intent intent2 = new Intent(getActivity(), MySpeakActivity.class);
        intent2.putExtra("type", 1);
        startActivity(intent2);
        break;
    }
  }

  @Override public String getTitle() {
    return "个人信息";
  }

  /**
   * With getRightResource and onRightClick, this sets up the header's right button: the edit icon,
   * which opens PersonEditActivity.
   */
  @Override public boolean isRight() {
    return true;
  }

  @Override public void onRightClick(View view) {
    Intent intent = new Intent(getActivity(), PersonEditActivity.class);
    startActivity(intent);
  }

  @Override public int getRightResource() {
    return R.drawable.btn_edit_person;
  }

  /**
   * Fades in an avatar only the first time its URI loads, remembered in a static list shared by
   * this class's instances.
   */
  private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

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
}
