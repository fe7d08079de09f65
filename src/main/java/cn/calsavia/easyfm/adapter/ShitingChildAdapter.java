/*
 * Binds one horizontal row of child items, each with a picture, a scrolling title and a
 * play-status icon, and routes taps by the item's open_status: 3 opens ShitingShipinActivity, 1
 * opens ShitingXiangqingActivity, and 2 plays audio from the RamdomHole at the same position.
 * Type-2 playback goes through the PlayerManager singleton: RanDomMusic releases the current
 * player, starts a randomly chosen song and then queues the whole list, tagging each Music with
 * the row position as its group id. Status icons are stored per position so that replay can reset
 * them and mark the current one. Each bind also registers a handler with PlayManager and publishes
 * its holder through StaticModel.vHolder.
 */
package cn.calsavia.easyfm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.anyradio.manager.PlayManager;
import cn.calsavia.easyfm.ShitingActivity;
import cn.calsavia.easyfm.ShitingShipinActivity;
import cn.calsavia.easyfm.ShitingXiangqingActivity;
import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.service.PlayerManager;
import cn.calsavia.easyfm.utils.Calculation;
import cn.calsavia.easyfm.view.PaomadengTextView;
import cn.calsavia.easyfm.vo.Music;
import cn.calsavia.easyfm.vo.RamdomHole;
import cn.calsavia.easyfm.vo.RandomSongInfo;
import cn.calsavia.easyfm.vo.ShitingChildInfo;

import com.pelvolio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ShitingChildAdapter extends BaseAdapter {
	private Context ctx;
	private List<ShitingChildInfo> list;
	/**
	 * The group id of the PlayerManager's current Music tells which row position is playing.
	 */
	private PlayerManager plm;//播放整段的列表
	/**
	 * Indexed by the same position as list, so holes.get(position) supplies the songs of a type-2
	 * item.
	 */
	private List<RamdomHole> holes;//随机播放的
	/**
	 * Sized once from list.size() in the constructor, giving one icon slot per item present at
	 * that time.
	 */
	private ImageView[] imageViews;
	/**
	 * Positions whose icon RanDomMusic switched to pause; replay walks these to set them back to
	 * play.
	 */
	private HashMap<Integer, ImageView> imgMap = new HashMap<Integer, ImageView>();
	/**
	 * One static ImageLoader singleton shared by every instance of this adapter.
	 */
	static ImageLoader loader = ImageLoader.getInstance();
	public ShitingChildAdapter(Context ctx,List<ShitingChildInfo> list,List<RamdomHole> holes) {
		this.ctx = ctx;
		this.list = list;
		imageViews = new ImageView[list.size()];
		this.plm = PlayerManager.getInstance(ctx);
		this.holes  = holes;
		// Replaces the field's initial Music; RanDomMusic refills this single instance for every
		// song it queues.
		music = new Music();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Set to the tapped position just before a detail activity is started from the status icon;
	 * stays -1 until then.
	 */
	public int position_shiting = -1;
	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(ctx,R.layout.shiting_main_itemheng, null);
			holder.img = (ImageView) convertView.findViewById(R.id.shitingitem_hor_img);
			holder.tit = (PaomadengTextView) convertView.findViewById(R.id.shitingitem_hor_tit);
			holder.shitingitem_play_status = (ImageView) convertView.findViewById(R.id.shitingitem_play_status);
			// Only newly inflated rows are recorded here; the open_status branches below record
			// the icon again on every bind.
			imageViews[position] = holder.shitingitem_play_status;
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// StaticModel keeps the most recently bound holder; viewHolder is that same object.
		StaticModel.vHolder = holder;
		final Holder viewHolder = StaticModel.vHolder;
		// 根据open_status区分不同类型的条目
		if (list.get(position).getOpen_status() == 3) {
			viewHolder.tit.setText(list.get(position).getClassname());
			imageViews[position] = viewHolder.shitingitem_play_status;
			viewHolder.shitingitem_play_status.setVisibility(View.INVISIBLE);
		}
		// Types 3 and 1 hide the status icon; only type 2 shows it.
		if(list.get(position).getOpen_status()==1 ){
			viewHolder.tit.setText(list.get(position).getClassname());
			imageViews[position] = viewHolder.shitingitem_play_status;
			viewHolder.shitingitem_play_status.setVisibility(View.INVISIBLE);
		}
		 if (list.get(position).getOpen_status() == 2) {
			viewHolder.tit.setText(list.get(position).getClassname());
			imageViews[position] = viewHolder.shitingitem_play_status;
			viewHolder.shitingitem_play_status.setVisibility(View.VISIBLE);
			// The pause image marks the row that is playing: if position 2 is playing, getGropId()
			// returns 2, so only row 2 shows pause and all other type-2 rows show play.
			if (plm.getmMusic()!=null&&plm.getmMusic().getGropId()==position ) {
				loader.displayImage(StaticModel.music_pause,viewHolder.shitingitem_play_status , StaticModel.options);
			}else{
				loader.displayImage(StaticModel.music_play,viewHolder.shitingitem_play_status , StaticModel.options);
			}
			
			
		}
		
		// Any row whose holder is not the one StaticModel records as playing has its item status
		// reset to PLAY_STATUS_TO_PLAY.
		if (StaticModel.currentPlayingTag != viewHolder) {
			list.get(position).setPlayStatus(ShitingChildInfo.PLAY_STATUS_TO_PLAY);
		}

		// pm is kept in a field because the status-icon click later calls pm.stop().
		pm = PlayManager.getInstance(ctx);
		pm.addHandler(mHandler, true);

		loader.displayImage(list.get(position).getLpic(), viewHolder.img, StaticModel.options);
		// The picture tap opens a detail screen only for types 3 and 1 and returns early for any
		// other type. FLAG_ACTIVITY_NEW_TASK lets startActivity run from a non-Activity context,
		// and the item travels as a Serializable under "ShitingDetail" inside a Bundle stored as
		// "Value".
		viewHolder.img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if(list.get(position).getOpen_status()==3){
					intent =new Intent(ctx,ShitingShipinActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}else if(list.get(position).getOpen_status()==1){
					intent =new Intent(ctx,ShitingXiangqingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}else{
					return;
				}
				Bundle bund = new Bundle();
				bund.putSerializable("ShitingDetail", (Serializable) list.get(position));
				intent.putExtra("Value", bund);
				ctx.startActivity(intent);	
			}
		});
	
		// Routes like the picture tap, but it also clears StaticModel.video_status, records
		// position_shiting, and plays audio for type 2.
		viewHolder.shitingitem_play_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StaticModel.video_status = false;
				Intent intent = new Intent();
				if(list.get(position).getOpen_status()==3){
					intent =new Intent(ctx,ShitingShipinActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}else if(list.get(position).getOpen_status()==1){
					intent =new Intent(ctx,ShitingXiangqingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}else{
					if(list.get(position).getOpen_status()==2 ){
						// When isFastClick reports a rapid repeat tap, the tap does nothing.
						if(!Calculation.isFastClick()){
							// The order matters: the data is saved first, then the system music
							// player and PlayManager are stopped, so that no other audio is still
							// running when PlayerManager starts this row's songs.
							ShitingActivity.SaveData(position);
							MediaPause();//暂停系统音乐播放
							pm.stop();//暂停时听音频
							// The song list of this position's hole is kept in the sholes field
							// and passed on as the playlist.
							sholes = holes.get(position).getRandomSongInfo();
							RanDomMusic(sholes,position,viewHolder);
						}
						return;
					}
					return;
				}
				Bundle bund = new Bundle();
				bund.putSerializable("ShitingDetail", (Serializable) list.get(position));
				intent.putExtra("Value", bund);
				position_shiting = position;
				ctx.startActivity(intent);	
				
			}
			
		});

		return convertView;
	}
	/**
	 * Receives PlayManager messages; only what 1000 is told apart, and its arg1 status is read
	 * into a local.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1000:
					int status2 = msg.arg1;
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Sets every icon recorded in imgMap to the play drawable. If the current Music is the first
	 * clip (current_play 0), the last started icon shows pause, or play when its status is 2.
	 */
	public void replay(){
			Iterator<Integer> iter = imgMap.keySet().iterator();
			while (iter.hasNext()) {
				Integer key = iter.next();
				ImageView imageView = imgMap.get(key);
				imageView.setImageResource(R.drawable.yinyuebofang_play);
			}
			if (plm.getmMusic()!=null&&plm.getmMusic().getCurrent_play()==0) {
				cImageViews.setImageResource(R.drawable.yinyuebofang_pause);
				if (plm.getmMusic().getCurrentStatus()==2) {
					cImageViews.setImageResource(R.drawable.yinyuebofang_play);
				}
				
			}
	};
	private List<RandomSongInfo> sholes;
	/**
	 * Works as a toggle. If this row's group is already playing, its icon goes back to play and
	 * the player is released. Otherwise a random first song is played, and then every song is
	 * queued. For example, with 5 songs and offset 3, index 3 starts first with status 1, then
	 * indices 0 to 4 are passed to play, and status 4 is set for each index other than 3.
	 */
	public void RanDomMusic(List<RandomSongInfo> holes,int position,Holder holder){
		if (plm.getmMusic()!=null&&plm.getmMusic().getGropId()==position) {
			loader.displayImage(StaticModel.music_play,imageViews[position] , StaticModel.options);
			plm.release();
		}else {
			cImageViews = imageViews[position];
			loader.displayImage(StaticModel.music_pause,imageViews[position] , StaticModel.options);
			imgMap.put(position, imageViews[position]);
			plm.release();
			int random = holes.size();
			Random rand = new Random();
		    // nextInt needs a positive bound, so an empty song list throws
		    // IllegalArgumentException here.
		    offset = rand.nextInt(random);
		    info = holes.get(offset);
		    fristMusic = new Music();
		    fristMusic.setGropId(position);
		    fristMusic.setTitle(info.getTitle());
		    fristMusic.setUrl(info.getUrl());
		    fristMusic.setCurrentStatus(1);//自定义一个播放状态，1为第一个需要播放的音乐
		    fristMusic.setCurrent_play(0);//0标识首个播放的片段
			plm.play(fristMusic);
			for (int i = 0; i < random; i++) {
				songInfo = holes.get(i);
				music.setGropId(position);
				music.setTitle(songInfo.getTitle());
				music.setUrl(songInfo.getUrl());
				if (i!=offset) {//自定义一个播放状态，4为其他个需要播放的音乐
					music.setCurrentStatus(4);
				}
				plm.play(music);
			}
		}
	}

	private PlayManager pm;
	/**
	 * Icon of the row that RanDomMusic started most recently; replay updates it.
	 */
	private ImageView cImageViews;
	private Music fristMusic;
	private RandomSongInfo songInfo = new RandomSongInfo();
	private RandomSongInfo info = new RandomSongInfo();
	/**
	 * Index of the randomly chosen first song; the queueing loop compares against it.
	 */
	private int offset;
	private Music music = new Music();
	
	 /**
     * 暂停系统音乐播放
     */
    private void MediaPause()
    {
        // Sent as a broadcast, so it reaches only receivers registered for this action, and
        // nothing confirms that playback paused.
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        ctx.sendBroadcast(i);
    }
	
	/**
	 * Views are found once at inflation and stored as the row's tag for recycled rows.
	 */
	public static class Holder {
		public PaomadengTextView tit; // 名字
		public PaomadengTextView txt;

		public ImageView img; // 图片
		public ImageView shitingitem_play_status;// 音频状态
	}
}
