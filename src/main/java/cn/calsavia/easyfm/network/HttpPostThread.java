/*
 * Posts a list of PostInfo to a URL on a worker thread and sends one Handler message: what=200
 * with the body in obj, 404 on a protocol error or 100 on another I/O error. No start message is
 * sent and arg1 is left unset.
 */
package cn.calsavia.easyfm.network;

import android.os.Handler;
import android.os.Message;

import cn.calsavia.easyfm.vo.PostInfo;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class HttpPostThread implements  Runnable {
    private Handler hand;
    private MyPost myGet= new MyPost();
    private String url;
    List<PostInfo> list;

    public HttpPostThread(Handler hand, String endParamerse, List<PostInfo> list){
        this.hand = hand;
        this.url=endParamerse;
        this.list=list;
    }
    @Override
    public void run() {
        Message msg = hand.obtainMessage();
        try {
            String result=myGet.doPost(url,list);
            msg.what =200;
            msg.obj=result;
        } catch (ClientProtocolException e) {
            msg.what =404;
        } catch (IOException e) {
            msg.what =100;
        }
        hand.sendMessage(msg);
    }
}
