package cn.calsavia.easyfm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

import cn.calsavia.easyfm.ShopInfoActivity;

/**
 * 商品详情的图片画廊：手指按住时暂停商品页的自动轮播，松开后继续
 */
@SuppressWarnings("deprecation")
public class GuideGallery extends Gallery {

	private ShopInfoActivity imageActivity;

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageActivity(ShopInfoActivity imageActivity) {
		this.imageActivity = imageActivity;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ShopInfoActivity.ImageTimerTask task = imageActivity.timeTaks;
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			task.timeCondition = false;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// 唤醒在任务里等待的定时线程
			synchronized (task) {
				task.timeCondition = true;
				task.notifyAll();
			}
		}
		return super.onTouchEvent(event);
	}
}
