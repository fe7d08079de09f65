/*
 * Detail screen for one student post, passed in as the Serializable extra "media". It fills the
 * header, avatar, text fields and a row of image thumbnails from that StudentMedia. From here the
 * user can like or unlike the post, add a comment, open the poster's profile, open any image full
 * screen, or reach the edit screen from the header's right button. Each successful server action
 * changes the local media copy and calls update again, so the screen shows that copy rather than
 * refetched data. For this, counts held as strings are parsed, adjusted and written back.
 * CommentWidget lists the comments and is reloaded after a new one is posted.
 */
package com.pelvolio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolio.model.StudentMedia;
import com.pelvolio.model.TempMedia;
import com.pelvolio.network.BaseHeader;
import com.pelvolio.network.BaseObjectType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Tools;
import com.pelvolio.widget.CommentWidget;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ortiz.touch.SingleTouchImageViewActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class StudentDetailActivity extends HeaderActivity  {
	
	private TextView title;
	private View mark_pane;
	private TextView mark;
	private TextView address;
	private View address_pane;
	private TextView content;
	private TextView profession;
	private TextView sex;
	private TextView time;
	private TextView comment_count;
	private TextView agree;
	private TextView department;
	private CommentWidget widget;
	private LinearLayout images;
	private StudentMedia media;
	private EditText edit;
	private CircleImageView picture;
	private ImageView agreeImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_detail_layout);
		// Registered with this activity as its listener. performClick routes the click by id.
		findViewById(R.id.publish).setOnClickListener(this);
		if(getIntent()!=null&&getIntent().hasExtra("media"))
		{
			media=(StudentMedia) getIntent().getSerializableExtra("media");
		}
		edit=(EditText)findViewById(R.id.edit);
		// Views must be bound before update writes into them, and media must be read before the
		// widget is built from its id.
		initView();
		widget=new CommentWidget(this, media.id, (LinearLayout)findViewById(R.id.comments));
		// update runs only when the extra was present.
		if(media!=null){
			update(media);
		}
	}

	public void initView()
	{
		picture=(CircleImageView)findViewById(R.id.picture);
		picture.setOnClickListener(this);
		 address_pane=findViewById(R.id.address_pane);
		 agreeImage=(ImageView)findViewById(R.id.agree);
		 title=(TextView)findViewById(R.id.speak_title);
		 mark_pane=findViewById(R.id.mark_pane);
		 comment_count=(TextView)findViewById(R.id.comment_count);
		 agree=(TextView)findViewById(R.id.agreen_count);
		 findViewById(R.id.agree_pane).setOnClickListener(this);
		 address=(TextView)findViewById(R.id.address);
		 mark=(TextView)findViewById(R.id.mark);
		 content=(TextView)findViewById(R.id.content);
		 profession=(TextView)findViewById(R.id.profession);
		 department=(TextView)findViewById(R.id.department);
		 sex=(TextView)findViewById(R.id.sex);
		 time=(TextView)findViewById(R.id.time);
		 agree.setOnClickListener(this);
		 images=(LinearLayout)findViewById(R.id.images);
	}
	
	public void update(final StudentMedia media)
	{
		  // The avatar fades in the first time its URL loads, through AnimateFirstDisplayListener.
		  Tools.loadImageResourceByPerson(media.studentUrl,picture, new AnimateFirstDisplayListener());
		  title.setText(media.studentName);
		  // Content is rendered as HTML. Empty content skips setText and leaves the TextView's
		  // current text.
		  if(!TextUtils.isEmpty(media.talkContent))
		         content.setText(Html.fromHtml(media.talkContent));
		  time.setText(media.createTime);
		  agree.setText("赞 "+media.praiseCount);
		  profession.setText(media.major);
		  department.setText(media.department);
		  sex.setText(media.sex);
		  comment_count.setText("评论 "+media.evaluationCount);
		  // The address and type panes collapse with GONE when their text is empty, so they take
		  // up no space.
		  if(TextUtils.isEmpty(media.talkAddress))
		  {
			  address_pane.setVisibility(View.GONE);
		  }
		  else
		  {
			  address_pane.setVisibility(View.VISIBLE);
			  address.setText(media.talkAddress);
		  }
		  if(TextUtils.isEmpty(media.typeName))
		  {
			  mark_pane.setVisibility(View.GONE);
		  }
		  else
		  {
			  mark_pane.setVisibility(View.VISIBLE);
			  mark.setText(media.typeName);
		  }
		  // A non-zero praiseId is the id of the current user's like. It selects the agree icon
		  // and decides in performClick whether a tap likes or unlikes.
		  if(media.praiseId!=0)
		  {
			  agreeImage.setSelected(true);
		  }else{
			  agreeImage.setSelected(false);
		  }
		  updateImages(media);
	}

	
	private void updateImages(final StudentMedia media)
	{
		// With no URLs the method returns at once. Otherwise the row is cleared and rebuilt, so
		// calling update again after a like or comment does not duplicate thumbnails.
		if(media.imageUrls==null||media.imageUrls.length==0) return;
		images.removeAllViews();
		int height=(int) getResources().getDimension(R.dimen.small_height);
		for(int i=0;i<media.imageUrls.length;i++)
		{
			// Copied into a final local so the click listener opens the image at this position.
			final int index=i;
			ImageView iv = new ImageView(this);  
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER); 
            iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				 Intent intent=new Intent(StudentDetailActivity.this,SingleTouchImageViewActivity.class);
				 intent.putExtra("url",media.imageUrls[index]);
				 startActivity(intent);	
				}
			});
            // Each thumbnail is a small_height square with weight 1. Its 20dp right margin is
            // converted to pixels for the screen density, for example 40px at density 2.0.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(height,height,1);
            params.setMargins(0, 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, this.getResources().getDisplayMetrics()), 0);
            images.addView(iv, params); 
          Tools.loadImageResourceByPerson(media.imageUrls[i],iv, new AnimateFirstDisplayListener());
		}		
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The title is the logged-in client's school name. The right header button shows the edit
		// icon and leads to onRightClick, which opens EditStudentActivity.
		initHeaderStyle(HeaderStyle.BOTH, DRApplication.getInstance().getClient().schoolName);
		right.setImageResource(R.drawable.btn_edit);
	}

	@Override
	public void performClick(View view) {
		switch (view.getId()) {
		case R.id.picture:
			Intent intent=new Intent(view.getContext(),PersonDetailActivity.class);
			intent.putExtra("id",media.studentId);
			startActivity(intent);
			break;
		case R.id.publish:
			publish();
			break;
		case R.id.agree_pane:
			// praiseId 0 means not yet liked, so the tap likes the post by its id. Otherwise the
			// tap unlikes by the like record's id.
			if(media.praiseId==0)
			   agree(media.id);
			else
				noAgree(media.praiseId);
			break;
		default:
			break;
		}
	}	
	
	public void noAgree(int id)
	{
		NetworkRequest.getInstance().noAgree(id, new retrofit.Callback<BaseHeader>() {
			
			@Override
			public void failure(RetrofitError error) {
				Toast.makeText(StudentDetailActivity.this, "取消点赞失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void success(BaseHeader baseHeader, Response response) {
				if(!baseHeader.state)
				{
					Toast.makeText(StudentDetailActivity.this, "取消点赞失败", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(StudentDetailActivity.this, "取消点赞成功", Toast.LENGTH_SHORT).show();
					// The count is held as a string, so "5" becomes "4". praiseId goes back to 0,
					// so the next tap likes again.
					media.praiseCount=Integer.toString(Integer.parseInt(media.praiseCount)-1);
					media.praiseId=0;
					update(media);
				}
			}
		});
	}
	
	public void agree(String talkId)
	{
		// Sends the post id and the logged-in client's id. The object returned by the server
		// carries the new like's id.
		NetworkRequest.getInstance().agree(talkId,DRApplication.getInstance().getClient().id, new retrofit.Callback<BaseObjectType<TempMedia>>() {
			@Override
			public void failure(RetrofitError error) {
				Toast.makeText(StudentDetailActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void success(BaseObjectType<TempMedia> tempMediaBaseObjectType, Response response) {
				if(!tempMediaBaseObjectType.state)
				{
					Toast.makeText(StudentDetailActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(StudentDetailActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
					media.praiseCount=Integer.toString(Integer.parseInt(media.praiseCount)+1);
					// The like's id is kept so a later tap can unlike it. The count "4" becomes
					// "5".
					media.praiseId=tempMediaBaseObjectType.getObject().getId();
					update(media);
				}
			}
		});
	}
	
	
	public void publish()
	{
		String content=edit.getText().toString();
		// Text that is null or of length 0 is refused locally without a request. Whitespace-only
		// text is sent.
		if(TextUtils.isEmpty(content))
		   Toast.makeText(this, "评价内容不能为空", Toast.LENGTH_SHORT).show();
		else
		{
			hideKeyboard(edit);
			NetworkRequest.getInstance().publishSpeakComment(media.id,DRApplication.getInstance().getClient().id,content, new retrofit.Callback<BaseHeader>() {
				@Override
				public void failure(RetrofitError error) {
					Toast.makeText(StudentDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void success(BaseHeader baseHeader, Response response) {
					if(baseHeader.state)
					{
						Toast.makeText(StudentDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
						// On success the comment count goes up by one locally, and CommentWidget
						// reloads its list.
						media.evaluationCount=Integer.toString(Integer.parseInt(media.evaluationCount)+1);
						update(media);
						widget.update();
					}
					else
					{
						Toast.makeText(StudentDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
					}
					// The input is cleared after any server response, accepted or not. It keeps
					// its text after a transport failure.
					edit.setText("");
				}
			});
		}
	}
	
	
	  public static void hideKeyboard(View v) {
	        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

	        // Hides the soft keyboard only when the input method manager reports it active.
	        if (imm.isActive()) {
	            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
	        }
	    }
	
	@Override
	protected void onRightClick(View view) {
		super.onRightClick(view);
		Intent intent=new Intent(this,EditStudentActivity.class);
		startActivity(intent);
	}
	
	
	/**
	 * Fades in an image the first time its URI finishes loading. The static synchronized list is
	 * shared by every instance for the life of the process, so a URI loaded again, even after this
	 * screen is reopened, appears without the 500 ms fade.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
