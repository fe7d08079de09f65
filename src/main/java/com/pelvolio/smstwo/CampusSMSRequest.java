package com.pelvolio.smstwo;

import com.pelvolio.network.BaseHeader;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 短信网关。地址取系统属性 campus.sms.server，没有时用校园服务器（campus.server）
 */
public class CampusSMSRequest {

    public interface SMSInterfaces {
        @FormUrlEncoded
        @POST("/sms/send")
        void sendMms(@Field("account") String account, @Field("password") String password,
                     @Field("mobile") String mobile, @Field("content") String content,
                     @Field("sendTime") String sendTime, @Field("extno") String extno,
                     Callback<BaseHeader> response);
    }

    private static SMSInterfaces instance;

    public static synchronized SMSInterfaces getInstance() {
        if (instance == null) {
            String endpoint = System.getProperty("campus.sms.server",
                    System.getProperty("campus.server", "http://campus-app.example"));
            instance = new RestAdapter.Builder().setEndpoint(endpoint).build().create(SMSInterfaces.class);
        }
        return instance;
    }
}
