/*
 * Lazily builds a form-encoded Retrofit proxy for the SMS send call. It uses its own adapter,
 * which, unlike NetworkRequest's, sets no custom converter or profiler.
 */
package com.pelvolio.smstwo;

import com.pelvolio.network.BaseHeader;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 短信网关。代码没有给它的地址，取校园服务器的系统属性 campus.server
 */
public class CampusSMSRequest {

    /**
     * Each argument becomes one URL-encoded form field of the POST body.
     */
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
            // Built once under the class lock; the campus.server property is read only on this
            // first call.
            instance = new RestAdapter.Builder().setEndpoint(System.getProperty("campus.server", "https://campus-app.example"))
                    .build().create(SMSInterfaces.class);
        }
        return instance;
    }
}
