/*
 * Runs a GET on a worker thread and reports to a Handler in two messages: first what=200 with
 * arg1=0 to signal the start, then what=200 with arg1=1 and the body in obj, or 404 on a protocol
 * error, or 100 on another I/O error.
 */
package cn.calsavia.easyfm.network;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * 公用类
 * 作用：对访问进行开启线程执行
 */
public class HttpGetThread implements Runnable{
    private Handler hand;
    private MyGet myGet= new MyGet();
    private String url;
    public HttpGetThread(Handler hand,String endParamerse){
        this.hand = hand;
        this.url=endParamerse;
    }

    @Override
    public void run() {
        //返回进度条开始消息
        Message msg1 = hand.obtainMessage();
        msg1.what = 200;
        msg1.arg1=0;
        hand.sendMessage(msg1);

        //发送访问请求
        Message msg = hand.obtainMessage();
        try {
            String result=myGet.doGet(url);
            msg.what =200;
            msg.arg1=1;
            msg.obj=result;
        } catch (ClientProtocolException e) {
            msg.what =404;
        } catch (IOException e) {
            msg.what =100;
        }
        hand.sendMessage(msg);
    }

}
