package cn.calsavia.easyfm.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * 视频播放控件：VideoView，可以用setVideoScale设成任意宽高，
 * 能取得视频的宽高，视频大小变化时通知MySizeChangeLinstener。
 */
public class BitterVideoView extends VideoView {

	private int videoWidth;
	private int videoHeight;
	private MySizeChangeLinstener mMyChangeLinstener;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;

	public interface MySizeChangeLinstener {
		void doMyThings();
	}

	public BitterVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 准备好时记下视频宽高并监听大小变化，再交给调用者设置的监听器
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				videoWidth = mp.getVideoWidth();
				videoHeight = mp.getVideoHeight();
				mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
					@Override
					public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
						videoWidth = width;
						videoHeight = height;
						getHolder().setFixedSize(width, height);
						if (mMyChangeLinstener != null) {
							mMyChangeLinstener.doMyThings();
						}
					}
				});
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(mp);
				}
			}
		});
	}

	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setMySizeChangeLinstener(MySizeChangeLinstener l) {
		mMyChangeLinstener = l;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	/** 把控件设成width x height */
	public void setVideoScale(int width, int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		lp.height = height;
		setLayoutParams(lp);
	}

	// 大小按布局参数，不按视频比例
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}
