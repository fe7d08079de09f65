/*
 * Retrofit client for the campus server. One RestAdapter is built lazily and shared. Its Gson
 * converter names JSON fields by the ParamName annotation, and its endpoint comes from the
 * campus.server system property, read only when the adapter is first built. getInstance hands out
 * the cached Interfaces proxy, while the static upload helpers create an Uploads proxy per call
 * and send multipart requests, turning each File into a JPEG part. Every call here is
 * asynchronous, with results arriving through the Retrofit Callback.
 */
package com.pelvolio.network;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.lang.reflect.Field;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

/**
 * 校园服务器的接口。服务器地址取系统属性 campus.server
 */
public class NetworkRequest {

    /**
     * Built on first use by getRestAdapter and reused by every proxy, so all requests share one
     * converter, profiler and endpoint.
     */
    private static RestAdapter restAdapter;
    private static Interfaces instance;

    /**
     * 带文件的请求
     */
    interface Uploads {
        /**
         * Void methods with a trailing Callback run asynchronously; a null TypedFile part is left
         * out of the request body.
         */
        @Multipart
        @POST("/system_interface/api/student/add")
        void register(@Part("loginAccount") String loginAccount, @Part("loginPassword") String loginPassword,
                      @Part("name") String name, @Part("recommend") String recommend,
                      @Part("schoolId") String schoolId, @Part("sex") String sex,
                      @Part("imageOne") TypedFile image, Callback<BaseHeader> response);

        @Multipart
        @POST("/system_interface/api/studenttalk/add")
        void publishSpeak(@Part("talkTitle") String talkTitle, @Part("talkContent") String talkContent,
                          @Part("systemTypeId") String systemTypeId, @Part("studentId") String studentId,
                          @Part("talkAddress") String talkAddress, @Part("longitude") String longitude,
                          @Part("latitude") String latitude, @Part("imageOne") TypedFile imageOne,
                          @Part("imageTwo") TypedFile imageTwo, @Part("imageThree") TypedFile imageThree,
                          Callback<BaseHeader> response);

        @Multipart
        @POST("/system_interface/api/student/update/image")
        void uploadHeader(@Part("id") String id, @Part("imageOne") TypedFile imageOne, Callback<BaseHeader> response);

        @Multipart
        @POST("/system_interface/api/studentschedule/share")
        void courseShare(@Part("imageOne") TypedFile imageOne, Callback<BaseHeader> response);
    }

    /**
     * Synchronized so that two concurrent first calls cannot build two adapters; once the adapter
     * exists, later changes to campus.server are not seen.
     */
    private static synchronized RestAdapter getRestAdapter() {
        if (restAdapter == null) {
            // 字段名按 @ParamName 与服务器的参数名对应
            Gson gson = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
                @Override
                public String translateName(Field field) {
                    ParamName name = field.getAnnotation(ParamName.class);
                    // A field without ParamName keeps its Java name, so only annotated fields are
                    // renamed on the wire.
                    return name != null ? name.value() : field.getName();
                }
            }).create();
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(System.getProperty("campus.server", "https://campus-app.example"))
                    .setConverter(new GsonConverter(gson))
                    .setProfiler(new DRProfiler())
                    .build();
        }
        return restAdapter;
    }

    /**
     * Creates the Interfaces proxy from the shared adapter once, under the class lock.
     */
    public static synchronized Interfaces getInstance() {
        if (instance == null) {
            instance = getRestAdapter().create(Interfaces.class);
        }
        return instance;
    }

    /**
     * 注册，可带头像
     */
    public static void register(String phone, String password, String name, String recommend, String schoolId,
                                String sex, File image, Callback<BaseHeader> response) {
        // The phone number is sent as loginAccount; a null image leaves out the imageOne part.
        getRestAdapter().create(Uploads.class).register(phone, password, name, recommend, schoolId, sex,
                typed(image), response);
    }

    /**
     * 发布说说，最多三张图片
     */
    public static void publishSpeak(String talkTitle, String talkContent, String systemTypeId, String studentId,
                                    String talkAddress, double longitude, double latitude,
                                    File imageOne, File imageTwo, File imageThree, Callback<BaseHeader> response) {
        // Coordinates travel as decimal strings, so 116.4 becomes "116.4". Null image files are
        // left out, so anywhere from zero to three pictures can be sent.
        getRestAdapter().create(Uploads.class).publishSpeak(talkTitle, talkContent, systemTypeId, studentId,
                talkAddress, String.valueOf(longitude), String.valueOf(latitude),
                typed(imageOne), typed(imageTwo), typed(imageThree), response);
    }

    /**
     * 上传登录用户的头像
     */
    public static void uploadHeader(File image) {
        // Reads the id of the logged-in user, so a user must already be set on DRApplication; the
        // callback ignores both outcomes.
        getRestAdapter().create(Uploads.class).uploadHeader(DRApplication.getInstance().getClient().id, typed(image),
                new Callback<BaseHeader>() {
                    @Override
                    public void success(BaseHeader baseHeader, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    /**
     * 上传课程表截图，message 里回来它的分享地址
     */
    public static void getCourseShareUrl(File image, Callback<BaseHeader> response) {
        // Sends only the image; the reply goes to the caller's callback.
        getRestAdapter().create(Uploads.class).courseShare(typed(image), response);
    }

    private static TypedFile typed(File file) {
        // Every file is sent with content type image/jpeg, whatever its real format.
        return file == null ? null : new TypedFile("image/jpeg", file);
    }
}
