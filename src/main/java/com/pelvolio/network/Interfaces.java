/*
 * Declares the backend REST calls for Retrofit, which builds the implementation at runtime, so
 * each method is only a request description. Every method returns void and takes a Callback last,
 * so calls are asynchronous and results arrive through that callback. Replies decode into
 * BaseHeader for state and message only, BaseObjectType for one data item, or BaseSequenceType for
 * a list. Most calls are GET with all values in the query string; uploadHeader and publishSpeak
 * are multipart POST. A new method must keep the void return and the trailing Callback to stay
 * asynchronous.
 */
package com.pelvolio.network;

import com.pelvolio.model.App;
import com.pelvolio.model.Banner;
import com.pelvolio.model.CoinConfig;
import com.pelvolio.model.Course;
import com.pelvolio.model.Guide;
import com.pelvolio.model.Income;
import com.pelvolio.model.MediaComment;
import com.pelvolio.model.Mobile;
import com.pelvolio.model.News;
import com.pelvolio.model.NewsComment;
import com.pelvolio.model.Product;
import com.pelvolio.model.School;
import com.pelvolio.model.SchoolStruct;
import com.pelvolio.model.StudentMedia;
import com.pelvolio.model.Subscription;
import com.pelvolio.model.TempMedia;
import com.pelvolio.model.TempNews;
import com.pelvolio.model.User;
import com.pelvolio.model.Version;

import java.io.File;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;

public interface Interfaces {
    /**
     * 系统检测版本更新
     * method =  GET
     */
    @GET("/system_interface/api/systemset/info")
    public void checkVersion(Callback<BaseObjectType<Version>> response);

    /**
     * 查询轮播图
     * data true
     * method = GET
     */
    @GET("/system_interface/api/activity/list?page=1&rows=20&dataType=1")
    public void banners(Callback<BaseSequenceType<Banner>> response);

    /**
     * 查询引导页
     * data true
     * method = GET
     */
    @GET("/system_interface/api/activity/list?page=1&rows=20&dataType=2")
    public void guides(Callback<BaseSequenceType<Guide>> response);

    /**
     * 查询学校列表
     * method = get
     */

    @GET("/system_interface/api/school/list")

    public void schools(@Query("page") int page,
                        @Query("rows") int rows,
                        Callback<BaseSequenceType<School>> schools);

    /**
     * get app market items
     *
     */
    @GET("/system_interface/api/applymarket/list")
    public void apps(@Query("page") int page,
                     @Query("rows") int rows,
                     Callback<BaseSequenceType<App>> apps);

    /**
     * 系统注册
     * data = false
     * method = GET
     */
    @GET("/system_interface/api/student/add")
    public void registerUser(@Query("loginAccount") String loginAccount, @Query("loginPassword") String loginPassword,
                             @Query("name") String name, @Query("studentId") String studentId,
                             @Query("schoolId") String schoolId, @Query("sex") String sex, Callback<BaseHeader> response);


    /**
     * 系统登录
     * data = User
     * method = GET
     */
    @GET("/system_interface/api/student/login")
    public void login(@Query("loginAccount") String loginAccount, @Query("loginPassword") String loginPassword, Callback<BaseObjectType<User>> response);

    /**
     * 回复评论
     * get
     */
    @GET("/system_interface/api/talkevaluation/update")
    public void replySpeakComments(
            @Query("id") int id,
            @Query("replyContent") String replyContent,
            Callback<BaseSequenceType<MediaComment>> comments
    );


    /**
     * 修改用户信息
     * data = false
     * method = GET
     */
    @GET("/system_interface/api/student/update")
    public void editUser(@Query("loginAccount") String loginAccount,
                         @Query("name") String name, @Query("sex") String sex,
                         @Query("schoolId") String schoolId, @Query("departmentId") String departmentId,
                         @Query("majorId") String majorId, @Query("grade") String grade,
                         @Query("id") String id,
                         @Query("studentSign") String studertSign,
                         Callback<BaseHeader> response);

    /**
     * 修改用户信息,添加学院系
     * data = false
     * method = GET
     */
    @GET("/system_interface/api/student/update")
    public void editUser(@Query("schoolId") String schoolId, @Query("departmentId") String departmentId,
                         @Query("majorId") String majorId, @Query("grade") String grade, @Query("id") String id,
                         Callback<BaseHeader> response);


    /**
     * Third editUser overload on the same update path, sending only name, sex and id. The
     * overloads differ only in argument count and all take Strings, so a call with arguments in
     * the wrong order still compiles and sends, for example, a sex value under the name key.
     */
    @GET("/system_interface/api/student/update")
    public void editUser(@Query("name") String name, @Query("sex") String sex,
                         @Query("id") String id,
                         Callback<BaseHeader> response);

    /**
     * Reuses the student update path, sending only the id and the new loginPassword; unlike the
     * editUser overloads, no profile fields are included.
     */
    @GET("/system_interface/api/student/update")
    public void modifyPassword(@Query("id") String id, @Query("loginPassword") String loginPassword,
                               Callback<BaseHeader> response);
    /**
     * 上传头像
     * data = false
     * method = POST
     */
    @Multipart
    @POST("/system_interface/api/student/update/image")
    public void uploadHeader(@Part("id") String id,
                             @Part("imageOne") File uri,
                             Callback<BaseHeader> response);
    /**
     * 系统登出
     */
    @GET("/system_interface/api/student/quit")
    public void logout(@Query("id") String id, Callback<BaseHeader> response);

    /**
     * 根据id查询课程详情
     * data = Course
     * method = GET
     */
    @GET("/system_interface/api/studentcourse/info")
    public void lookCourse(@Query("id") String id, Callback<BaseObjectType<Course>> response);

    /**
     * 添加课程到个人课表
     * data = false
     * method = GET
     */
    @GET("/system_interface/api/studentschedule/add")
    public void addCourseToSelf(@Query("scheduleNo") String scheduleNo,
                                @Query("courseId") String courseId,
                                @Query("studentId") String studentId,
                                @Query("scheduleTime") String scheduleTime, Callback<BaseHeader> response);

    /**
     * 学生查看课程安排
     * data = [Course]
     * method = GET
     */
    @GET("/system_interface/api/studentschedule/list")
    public void courseList(@Query("studentId") String studentId,
                           @Query("searchStartTime") String searchStartTime,
                           @Query("searchEndTime") String searchEndTime,
                           @Query("rows") int rows,
                           @Query("page") int page, Callback<BaseSequenceType<Course>> courses);

    /**
     * 用户反馈信息
     * data = false
     * METHOD = GET
     */
    @GET("/system_interface/api/feedback/add")
    public void feedback(@Query("feedbackContent") String feedbackContent, @Query("phone") String phone,
                         @Query("qqNumber") String qqNumber, @Query("mail") String mail, Callback<BaseHeader> response);

    /**
     * 查询课表信息
     * data = [Course]
     * method = GET
     */
    @GET("/system_interface/api/studentcourse/list")
    public void queryCourse(@Query("courseName") String courseName,
                            @Query("rows") int rows,
                            @Query("page") int page, Callback<BaseSequenceType<Course>> courses);
    /**
     * 添加课表信息
     * data false
     * method = GET
     */
    @GET("/system_interface/api/studentcourse/add")
    public void addCourseToSystem(@Query("courseName") String courseName,
                                  @Query("courseTeacher") String courseTeacher,
                                  @Query("courseWeek") String courseWeek,
                                  @Query("courseSection") String courseSection,
                                  @Query("classroom") String classroom,
                                  @Query("studentId") String studentId, Callback<BaseHeader> response);

    /**
     * 查询院系
     * data = BaseSequenceType<SchoolStruct>
     * method = GET
     */
    @GET("/system_interface/api/commondata/list")
    public void depatstructs(@Query("schoolId") String schoolId,
                             @Query("dataType") String dataType,
                             @Query("page") int page,
                             @Query("rows") int rows,
                             Callback<BaseSequenceType<SchoolStruct>> response);

    /**
     * 查询专业
     * data = BaseSequenceType<SchoolStruct>
     * method = GET
     */
    @GET("/system_interface/api/commondata/list")
    public void professstructs(@Query("schoolId") String schoolId, @Query("dataType") String dataType,
                               @Query("page") int page, @Query("rows") int rows, @Query("parentId") String parentId,
                               Callback<BaseSequenceType<SchoolStruct>> response);

    /**
     * 学生点赞话题
     * data = TempMedia
     * method = GET
     */
    @GET("/system_interface/api/talkpraise/add")
    public void agree(@Query("talkId") String talkId, @Query("studentId") String studentId,
                      Callback<BaseObjectType<TempMedia>> response);

    /**
     * 学生取消点赞
     * data = false
     * method = GET
     */
    @GET("/system_interface/api/talkpraise/delete")
    public void noAgree(@Query("id") int id, Callback<BaseHeader> response);

    /**
     * 查询签到网点接口
     * data  =  [Mobile]
     * method = GET
     */
    @GET("/system_interface/api/businesshall/list")
    public void nearMobile(
            @Query("Longitude") double longitude,
            @Query("Latitude") double latitude,
            @Query("page") int page,
            @Query("rows") int rows,
            Callback<BaseSequenceType<Mobile>> response
    );

    /**
     * 查询新闻接口
     * data  =  [News]
     * method = GET
     */
    @GET("/system_interface/api/schoolnew/student/list")
    public void news(@Query("studentId") String studentId, @Query("page") int page,
                     @Query("rows") int rows, Callback<BaseSequenceType<News>> response);

    /**
     * 查询新闻详情
     * data
     * method = GET
     */
    @GET("/system_interface/api/schoolnew/student/info")
    public void newDetail(@Query("id") String id, Callback<BaseObjectType<News>> response);

    /**
     * 获取新闻的评论列表
     */
    @GET("/system_interface/api/newevaluation/list")
    public void newsComments(@Query("schoolNewId") String schoolNewId, @Query("rows") int rows,
                             @Query("page") int page, Callback<BaseSequenceType<NewsComment>> response);

    /**
     * 评论新闻接口
     * data fasle
     * method = GET
     */
    @GET("/system_interface/api/newevaluation/add")
    public void publishNewsComment(@Query("schoolNewId") String schoolNewId,
                                   @Query("evaluationContent") String evaluationContent,
                                   @Query("studentId") String studentId, Callback<BaseHeader> response);

    /**
     * 收藏新闻
     * data
     * method = GET
     */
    @GET("/system_interface/api/newhouse/add")
    public void collectNews(@Query("newId") String newId, @Query("studentId") String studentId, Callback<BaseObjectType<TempNews>> response);

    /**
     * 查询收藏的新闻
     * data
     * method = GET
     */
    @GET("/system_interface/api/schoolnew/house")
    public void collectNewsAll(@Query("page") int page, @Query("rows") int rows, @Query("studentId") String studentId, Callback<BaseSequenceType<News>> response);


    /**
     * 分享新闻次数
     * data
     * method = GET
     */
    @GET("/system_interface/api/schoolnew/share")
    public void shareNews(@Query("id") String id,

                          Callback<BaseHeader> response);

    /**
     * 取消收藏新闻
     * data
     * method =GET
     */
    @GET("/system_interface/api/newhouse/delete")
    public void cancelCollectNews(@Query("id") String id, Callback<BaseHeader> response);

    /**
     * 查询我的收藏
     * data
     * method = GET
     */
    @GET("/system_interface/api/schoolnew/student/list")
    public void myCollectByType(@Query("studentId") String studentId,
                                @Query("page") int page,
                                @Query("rows") int rows,
                                @Query("typeId") String typeId,
                                Callback<BaseSequenceType<News>> collecteds);


    /**
     * Pages through talks as StudentMedia records. Here page comes before rows, while
     * speakComments, newsComments and courseList take rows before page; both are ints, so a
     * swapped call compiles without complaint.
     */
    @GET("/system_interface/api/studenttalk/list")
    public void speaks(
            @Query("page") int page,
            @Query("rows") int rows,
            @Query("studentId") String studentId,
            Callback<BaseSequenceType<StudentMedia>> response
    );

    /**
     * Same list path as speaks with an extra searchType; as an int it is always sent, so this
     * overload cannot omit the filter, and callers that want the unfiltered list use speaks.
     */
    @GET("/system_interface/api/studenttalk/list")
    public void mySpeaks(
            @Query("page") int page,
            @Query("rows") int rows,
            @Query("studentId") String studentId,
            @Query("searchType") int searchType,
            Callback<BaseSequenceType<StudentMedia>> response
    );

    @Multipart
    @POST("/system_interface/api/studenttalk/add")
    public void publishSpeak(
            @Part("talkTitle") String talkTitle,
            @Part("talkContent") String talkContent,
            @Part("systemTypeId") String systemTypeId,
            @Part("studentId") String studentId,
            @Part("talkAddress") String talkAddress,
            @Part("longitude") double longitude,
            @Part("latitude") double latitude,
            @Part("imageOne") File imageOne,
            @Part("imageTwo") String imageTwo,
            @Part("imageThree") String imageThree,
            Callback<BaseHeader> response);

    /**
     * Lists the comments on one talk, chosen by talkId, as MediaComment records;
     * replySpeakComments replies with the same element type.
     */
    @GET("/system_interface/api/talkevaluation/list")
    public void speakComments(
            @Query("talkId") String talkId,
            @Query("rows") int rows,
            @Query("page") int page,
            Callback<BaseSequenceType<MediaComment>> response
    );

    /**
     * Adds a comment to a talk. The reply is header-only, so success is known from state and
     * message, and speakComments has to be fetched again to show the new entry.
     */
    @GET("/system_interface/api/talkevaluation/add")
    public void publishSpeakComment(
            @Query("talkId") String talkId,
            @Query("studentId") String studentId,
            @Query("evaluationContent") String evaluationContent,
            Callback<BaseHeader> response
    );


    /**
     * 推荐好友查询
     */

    @GET("/system_interface/api/student/recommon")
    public void checkRecommend(
            @Query("studentPhone") String studentPhone,
            Callback<BaseObjectType<User>> response
    );

    /**
     * Lists users tied to the given id on the recommendation path; checkRecommend, on the sibling
     * path, looks up a single User by phone instead.
     */
    @GET("/system_interface/api/student/recommon/list")
    public void recommentList(
            @Query("id") String id,
            Callback<BaseSequenceType<User>> response
    );


    /**
     * Sends the owner and friend user names to the friend-add path; only the header returns, so no
     * user data comes back from this call.
     */
    @GET("/system_interface/api/easemo/imuser/add")
    public void addUser(
            @Query("ownerUserName") String ownerUserName,
            @Query("friendUserName") String friendUserName,
            Callback<BaseHeader> response
    );


    /**
     * Searches students by studentPhone, paged by page and rows, and returns a User list rather
     * than the single User that checkRecommend gives.
     */
    @GET("/system_interface/api/student/list")
    public void searchUser(
            @Query("studentPhone") String studentPhone,
            @Query("page") int page,
            @Query("rows") int rows,
            Callback<BaseSequenceType<User>> response
    );


    /**
     * Fetches one User by id in the single-object envelope, the same shape that login returns.
     */
    @GET("/system_interface/api/student/info")
    public void userInfo(
            @Query("id") String id,
            Callback<BaseObjectType<User>> response
    );

    /**
     * Takes only the callback, so the request is a bare GET of the config path; the reply carries
     * one CoinConfig.
     */
    @GET("/system_interface/api/money/get/config")
    public void coinConfig(
            Callback<BaseObjectType<CoinConfig>> response
    );


    /**
     * Lists the products of one productType, paged; all three int values are always in the query.
     */
    @GET("/system_interface/api/product/search")
    public void productList(
            @Query("productType") int productType,
            @Query("page") int page,
            @Query("rows") int rows,
            Callback<BaseSequenceType<Product>> response
    );

    /**
     * productId is a String here but an int in buyProduct, so a caller passing the same id to both
     * must convert between the two types.
     */
    @GET("/system_interface/api/product/info")
    public void productDetail(
            @Query("studentId") String studentId,
            @Query("productId") String productId,
            Callback<BaseObjectType<Product>> response

    );

    /**
     * Header-only reply: whether the purchase went through is known only from state and message.
     */
    @GET("/system_interface/api/product/buy")
    public void buyProduct(
            @Query("studentId") String studentId,
            @Query("productId") int productId,
            Callback<BaseHeader> response

    );

    /**
     * Reads the paymentlog search path but decodes each entry as a Product, so every record is
     * read into Product's fields.
     */
    @GET("/system_interface/api/paymentlog/search")
    public void buyProducts(
            @Query("studentId") String studentId,
            @Query("page") int page,
            @Query("rows") int rows,
            Callback<BaseSequenceType<Product>> response

    );


    /**
     * Coin history for one student, filtered by addType and paged; addType is an int and is
     * therefore always sent.
     */
    @GET("/system_interface/api/schoolmoney/search")
    public void coinHistory(
            @Query("studentId") String studentId,
            @Query("addType") int addType,
            @Query("page") int page,
            @Query("rows") int rows,
            Callback<BaseSequenceType<Income>> response
    );


    /**
     * 获取金币
     *
     * @param incomeType 获取类型
     */
    @GET("/system_interface/api/schoolmoney/add?value=1&addType=1")
    public void incomeCoin(
            @Query("studentId") String studentId,
            @Query("getType") String incomeType, Callback<BaseHeader> callback

    );

    /**
     * The query key is the literal typleBelong while the Java parameter is typeBelong, so renaming
     * the parameter changes nothing on the wire, but editing the annotation string changes the key
     * the server reads.
     */
    @GET("/system_interface/api/systemtype/list")
    public void subscription(
            @Query("typleBelong") int typeBelong,
            @Query("rows") int rows,
            @Query("page") int page,
            @Query("studentId") String studentId,
            Callback<BaseSequenceType<Subscription>> response

    );

    /**
     * Subscribes a student to a system type; both ids are passed as Strings.
     */
    @GET("/system_interface/api/student/systemtype/add")
    public void addSubscrption(
            @Query("studentId") String studentId,
            @Query("systemTypeId") String systemTypeId, Callback<BaseHeader> callback
    );


    /**
     * Unsubscribing takes a single int id, not the studentId and systemTypeId pair used by
     * addSubscrption, so the caller must already hold that id.
     */
    @GET("/system_interface/api/student/systemtype/delete")
    public void deleteSubscrption(
            @Query("id") int id, Callback<BaseHeader> callback
    );
}
