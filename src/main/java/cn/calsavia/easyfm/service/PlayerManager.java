/*
 * Keeps a single app-wide PlayerManager that binds to PlayerService when created and forwards
 * playback through the IMusicService AIDL interface. Binding is asynchronous, so mService stays
 * null until onServiceConnected runs; until then play only records the music and release does
 * nothing. It also holds the current Music and Player for other code to read and set.
 */
package cn.calsavia.easyfm.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import cn.calsavia.easyfm.aidl.IMusicService;
import cn.calsavia.easyfm.player.Player;
import cn.calsavia.easyfm.vo.Music;

/**
 * 播放器管理器，控制播放器的状态切换
 *
 */
public class PlayerManager {
    private IMusicService mService;
    private Music mMusic;
    private ServiceConnection mConn;
    public Context mContext;
    private Player mPlayer;
    public static PlayerManager playerManager;

    public void release(){
        // Stops playback in the service and clears the stored music and player; a RemoteException
        // is ignored and leaves them set.
        if(mService!=null){
            try {
                mService.stop();
                mMusic=null;
                mPlayer=null;
            } catch (RemoteException e) {
            }
        }
    }

    public void play(Music music) {
        this.mMusic = music;
        Log.v("play1111:","play");
        if(mService!=null){
            try {
                Log.v("play:","play");
                // Sends the track's status, URL, group id, title and current play value to the
                // service in one call; a RemoteException is swallowed.
                mService.play(music.getCurrentStatus(),music.getUrl(),music.getGropId(),music.getTitle(),music.getCurrent_play());
            }catch(RemoteException e){

            }

        }
    }

    /**
     * Package-private, so code outside this package goes through getInstance; binding starts at
     * once.
     */
    PlayerManager(Context mContext){
        Log.v("playerManager:","context");
        this.mContext=mContext;
        initConn();
    }

    private void initConn(){
        mConn=new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.v("mService:","mService");
                mService = IMusicService.Stub.asInterface(service);
                Log.v("mService2:",mService+"");
            }
        };
        connectService();
    }
    public void connectService(){
        Intent service = new Intent(PlayerService.ACTION);
        service.setPackage(mContext.getPackageName());
        // The intent is limited to this app's own package.
        mContext.bindService(service, mConn, Context.BIND_AUTO_CREATE);
    }
    public void disConnectService(){
        mContext.unbindService(mConn);
        Intent service = new Intent(PlayerService.ACTION);
        service.setPackage(mContext.getPackageName());
        mContext.stopService(service);
    }

    public static PlayerManager getInstance(Context mContext){
        Log.v("getInstance:","getInstance");
        // The first caller's context is kept for the object's whole life, and later contexts are
        // ignored; the null check takes no lock.
        if(playerManager == null){
            Log.v("playerManager:","playerManager");
            playerManager = new PlayerManager(mContext);
        }
        return playerManager;
    }

    public Music getmMusic() {

        return mMusic;
    }

    public void setmMusic(Music mMusic) {
        this.mMusic =mMusic;
    }

    public Player getmyPlayer() {

        return mPlayer;
    }

    public void setmPlayer(Player mPlayer) {
        this.mPlayer = mPlayer;
    }

}
