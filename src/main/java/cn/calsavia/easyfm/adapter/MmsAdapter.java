/*
 * Lists stream entries from MmsUrlInfo, each row with a cover image, a title and a play/pause
 * button, and drives PlayManager when a button is tapped. The constructor fills the static
 * mapVerify table, which maps a stream URL to the token passed into play. It registers a receiver
 * for notification control broadcasts unless StaticModel.FIRST_ON is set. getView records each
 * row's button in imageViews, and the static posi keeps the last tapped position, so taps and
 * broadcasts can reset the buttons and mark the active one. PlayManager events arrive on mHandler
 * and update StaticModel.mms_status.
 */
package cn.calsavia.easyfm.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.anyradio.manager.PlayManager;
import cn.anyradio.manager.PlayServer;
import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.service.PlayerManager;
import cn.calsavia.easyfm.utils.NotifitationUtils;
import cn.calsavia.easyfm.vo.MmsUrlInfo;
import cn.calsavia.easyfm.vo.Music;

import com.pelvolio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class MmsAdapter extends BaseAdapter{
	
    private Context context;
    private List<MmsUrlInfo> mmsInfos;
    private ImageLoader imageLoader=ImageLoader.getInstance();
	/**
	 * Static, so every adapter instance shares one table. Each construction puts the same keys
	 * again, which only overwrites the existing entries.
	 */
	public static HashMap<String,String> mapVerify = new HashMap<String, String>();

	private PlayManager pm;
	/**
	 * Static and 0 until a button is tapped. The broadcast receiver uses it as the index into
	 * imageViews to find the row whose icon to flip.
	 */
	private static int posi;
	private Music music;
	private ControlBroadcastMMS mConrolBroadcast = new ControlBroadcastMMS();
	NotifitationUtils notificationUtils=new NotifitationUtils();
	IntentFilter filter_mmms = new IntentFilter();
	private ImageView[] imageViews;
	public MmsAdapter(List<MmsUrlInfo> mmsInfos,Context context){
		this.context=context;
		this.mmsInfos=mmsInfos;
		
		// 添加验证码
		mapVerify.put("http://live.anyradio.cn/10.163.209.145/radios/100641/index_100641.m3u8", "nJWdmZuU6Z%2BdlZuemO6fmZmVmJWemJ6YmZrq6Zibmpw%3D");
		mapVerify.put("http://live.anyradio.cn/10.163.209.145/radios/100459/index_100459.m3u8", "6ujp7pXole2fnpWflZuclOrt6p3unOqUne2ane3o6pk%3D");
		mapVerify.put("http://live.anyradio.cn/10.163.177.36/radios/135513/index_135513.m3u8", "lZqVnpmanOmf7%2B2b7p2fm%2Brqnu3tlJXt6OqZlJ3tmOk%3D");
		mapVerify.put("http://live.anyradio.cn/10.163.209.145/radios/105047/index_105047.m3u8", "nZifme7vmOmVn5idn5SbnOqenujvlJ2bmO2Z6Zyf6Zo%3D");
		mapVerify.put("http://live.anyradio.cn/10.163.209.145/radios/100024/index_100024.m3u8", "mJWUnZia6u%2Bfnu%2Ba6ZuanJvv7emUmZ6f75ma7p%2Fqneg%3D");
		mapVerify.put("http://live.anyradio.cn/10.163.209.145/radios/100069/index_100069.m3u8", "6JiV7eru7%2Bjq75%2BdmJqZ7pnqn5jqnJ6a6OmbnJibmZ0%3D");
		filter_mmms.addAction("com.kuse.player.pause.broadcast.mms");
		filter_mmms.addAction("com.kuse.player.clear.broadcast.mms");
		// release tests the same flag, so it unregisters only when FIRST_ON reads the same there
		// as it did here.
		if (!StaticModel.FIRST_ON) {
			context.registerReceiver(mConrolBroadcast, filter_mmms);
		}
		// Sized once from the list's size at construction, so it has one slot per entry. With an
		// empty list it stays null, and getCount then reports no rows.
		if (mmsInfos.size()!=0) {
			imageViews = new ImageView[mmsInfos.size()];
		}
	}
	
	/** Unregisters the notification receiver that the constructor registered; the screen calls it when destroyed. */
	public void release() {
		if (!StaticModel.FIRST_ON) {
			context.unregisterReceiver(mConrolBroadcast);
		}
	}

	@Override
	public int getCount() {
		return mmsInfos.size();
		
	}

	@Override
	public Object getItem(int position) {
		return mmsInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		if(converView==null){
			holder=new ViewHolder();
			converView=View.inflate(context,R.layout.show_mms_play_status_item_view,null);
			holder.imageView=(ImageView) converView.findViewById(R.id.show_mms_title_view);
			holder.textView=(TextView) converView.findViewById(R.id.show_mms_name_view);
			holder.imageButton=(ImageView) converView.findViewById(R.id.imageButton1);
			// A slot is filled whenever its row is bound, whether inflated or recycled.
			imageViews[position] = holder.imageButton;
			converView.setTag(holder);
		}else{
			holder=(ViewHolder) converView.getTag();
			imageViews[position] = holder.imageButton;
		}
		final ViewHolder viewHolder = holder;
		// The manager is fetched on every bind, and mHandler is registered with it, so playback
		// events reach updateState.
		pm = PlayManager.getInstance(context);
		pm.addHandler(mHandler, true);
		// Both branches set the title and cover image the same way and differ only in the button
		// icon. While playing, the row whose URL equals getPlayUrl shows pause and every other row
		// shows play. When stopped or paused, every row shows play.
		if (!pm.isStop() && !pm.isPause()) {
			holder.textView.setText(((MmsUrlInfo)mmsInfos.get(position)).getTitle());
			String show_shop_view_image = ((MmsUrlInfo)mmsInfos.get(position)).getLpic();
			imageViews[position].setImageResource(R.drawable.ezfm_play);
			imageLoader.displayImage(show_shop_view_image,
					holder.imageView, StaticModel.options);
			if (pm.getPlayUrl().equals(mmsInfos.get(position).getUrl())) {
				viewHolder.imageButton.setImageResource(R.drawable.ezfm_pause);
			}else{
				viewHolder.imageButton.setImageResource(R.drawable.ezfm_play);
			}
		}else{
			holder.textView.setText(((MmsUrlInfo)mmsInfos.get(position)).getTitle());
			String show_shop_view_image = ((MmsUrlInfo)mmsInfos.get(position)).getLpic();
			imageViews[position].setImageResource(R.drawable.ezfm_play);
			imageLoader.displayImage(show_shop_view_image,
					holder.imageView, StaticModel.options);
			viewHolder.imageButton.setImageResource(R.drawable.ezfm_play);
		}
		
		

		 holder.imageButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// Releases PlayerManager, then resets every recorded button to play before the
				// tapped row's icon is decided below.
				PlayerManager plm = PlayerManager.getInstance(context);
				plm.release();
				new PlayServer();
				for (ImageView imageView : imageViews) {
					if (imageView != null)
					imageView.setImageResource(R.drawable.ezfm_play);
				}
				// This Music record (status -2, group -1, current_play 1) is given to
				// PlayerManager, and its current_play value is passed to each notification.
				music=new Music();
				music.setTitle(((MmsUrlInfo)mmsInfos.get(position)).getTitle());
				music.setCurrentStatus(-2);
				music.setUrl(((MmsUrlInfo)mmsInfos.get(position)).getUrl());
				music.setGropId(-1);
				music.setCurrent_play(1);
				plm.setmMusic(music);
				posi=position;
					// A URL different from the current one stops playback and plays the new URL
					// with its mapVerify token, which is null for a URL missing from the table.
					// The same URL resumes if stopped or paused, and pauses otherwise. In the
					// pause case the button keeps the play icon set by the loop above. The
					// notification's fifth argument is 1 for playing and 0 for paused.
					if (!pm.getPlayUrl().equals(((MmsUrlInfo)mmsInfos.get(position)).getUrl())) {
						viewHolder.imageButton.setImageResource(R.drawable.ezfm_pause);
						 pm.stop();
					//播放流程	: 播放 刷新显示 
					pm.play(((MmsUrlInfo)mmsInfos.get(position)).getTitle(),((MmsUrlInfo)mmsInfos.get(position)).getUrl(), mapVerify.get(((MmsUrlInfo)mmsInfos.get(position)).getUrl()));
					notificationUtils.showNotification(context, null, "EZFM", "正在播放   "+((MmsUrlInfo)mmsInfos.get(posi)).getTitle(), 1, music.getCurrent_play());
				}else{
					if (pm.isStop() || pm.isPause()) {
						pm.resume();
						viewHolder.imageButton.setImageResource(R.drawable.ezfm_pause);
						notificationUtils.showNotification(context, null, "EZFM", "正在播放   "+((MmsUrlInfo)mmsInfos.get(posi)).getTitle(), 1, music.getCurrent_play());
					} else {
						plm.setmMusic(null);
						pm.pause();
						notificationUtils.showNotification(context, null, "EZFM", "暂停播放   "+((MmsUrlInfo)mmsInfos.get(posi)).getTitle(), 0, music.getCurrent_play());
					}
				}
			
			}
			 
		 });
		return converView;
	}
	/**
	 * Only messages with what 1000 and arg1 1 are acted on; arg2 carries the play state passed to
	 * updateState.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 音频事件消息
			case 1000:
				if(msg.arg1==1){
					updateState(msg.arg2);
				}
				break;
			}
		}
	};
	/**
	 * 根据播放状态更新 StaticModel.mms_status
	 * 
	 * @param status
	 */
	private void updateState(int status) {
		// States -101, -1 and 8 set mms_status to 0, and states 1 to 4 set it to 1. Any other
		// state leaves mms_status unchanged.
		switch (status) {
		case -101:
			StaticModel.mms_status=0;
			break;
		case -1:
			StaticModel.mms_status=0;
			break;
		case 1:
		case 2:
		case 3:
			StaticModel.mms_status=1;
			break;
		case 4:
			StaticModel.mms_status=1;
			break;
		case 8:
			StaticModel.mms_status=0;
			break;
		default:
			break;
		}
	}
	private void sendBroadExit(){
		Intent intent = new Intent();
		intent.setAction("cn.cri.easyfm.MUSIC_RECEIVED_ACTION");
		Music m=new Music(5);
		intent.putExtra("MUSIC", m);
		context.sendBroadcast(intent); 
	}
	// 点击通知栏的广播
	private class ControlBroadcastMMS extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// FLAG defaults to -1 when absent, which matches no case. Only flag 2 changes the
			// list: it flips the icon at posi from the current PlayManager state, using pm as set
			// by the latest getView. Flags 1, 3 and 4 only show a toast.
			int iFlag = intent.getIntExtra("FLAG", -1);
			switch (iFlag) {
			case 1:
				Toast.makeText(context,
						"上一曲　--> Flag = " + iFlag,
						Toast.LENGTH_SHORT).show();
				break;
			case 2:// 暂停/播放
				if (!pm.isStop() && !pm.isPause()) {
					imageViews[posi].setImageResource(R.drawable.ezfm_play);
				}else{
					imageViews[posi].setImageResource(R.drawable.ezfm_pause);
				}
				break;
			case 3:
				Toast.makeText(context,"下一曲　--> Flag = " + iFlag,Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(context,"清除通知　--> Flag = " + iFlag,Toast.LENGTH_SHORT).show();
				break;
			}
	}

	}
	/**
	 * Holds one row's cover image, title text and play/pause button, stored in the row's tag for
	 * reuse.
	 */
	public static class ViewHolder {
		public ImageView imageView;
		public TextView textView;
		public ImageView imageButton;
	}
}
