/*
 * Declares the client side of an HTTP API for comics, accounts, comments, posts, the bookshelf,
 * booklists, cache quota and payment as a Retrofit interface, where each method binds one relative
 * path (resolved against the base URL given when the Retrofit instance is built) to a typed Call.
 * Nearly every request is a POST whose form-encoded body is built from the @Field parameters,
 * while the four GET requests take no parameters at all. Signed-in requests send user_id and
 * user_token as plain form fields, so the caller must supply both from its own session state.
 * Nothing goes over the network until the returned Call is executed or enqueued, and a Call runs
 * only once, so a retry needs a clone.
 */
package com.cyletra.mccms.data.network;

import androidx.annotation.Keep;

import com.cyletra.mccms.data.model.AdsConfigResponse;
import com.cyletra.mccms.data.model.AnnouncementResponse;
import com.cyletra.mccms.data.model.AppUpdateResponse;
import com.cyletra.mccms.data.model.AvatarListResponse;
import com.cyletra.mccms.data.model.AvatarSetResponse;
import com.cyletra.mccms.data.model.BaseResponse;
import com.cyletra.mccms.data.model.BookRequestListResponse;
import com.cyletra.mccms.data.model.BooklistDetailResponse;
import com.cyletra.mccms.data.model.BooklistListResponse;
import com.cyletra.mccms.data.model.CategoryListResponse;
import com.cyletra.mccms.data.model.CertTypeResponse;
import com.cyletra.mccms.data.model.ChapterListResponse;
import com.cyletra.mccms.data.model.CivilitySpecResponse;
import com.cyletra.mccms.data.model.ComicCacheQuotaData;
import com.cyletra.mccms.data.model.ComicDataResponse;
import com.cyletra.mccms.data.model.ComicInfoResponse;
import com.cyletra.mccms.data.model.CommentAddResponse;
import com.cyletra.mccms.data.model.CommentListResponse;
import com.cyletra.mccms.data.model.CommentReplyListResponse;
import com.cyletra.mccms.data.model.CommentZanResponse;
import com.cyletra.mccms.data.model.HomeData;
import com.cyletra.mccms.data.model.InitTxtResponse;
import com.cyletra.mccms.data.model.LoginResponse;
import com.cyletra.mccms.data.model.PayInitResponse;
import com.cyletra.mccms.data.model.PayOrderResponse;
import com.cyletra.mccms.data.model.QuanziDetailResponse;
import com.cyletra.mccms.data.model.QuanziListResponse;
import com.cyletra.mccms.data.model.QuanziZanData;
import com.cyletra.mccms.data.model.ReadDataResponse;
import com.cyletra.mccms.data.model.StationMessageListResponse;
import com.cyletra.mccms.data.model.TagResponse;
import com.cyletra.mccms.data.model.UserCertResponse;
import com.cyletra.mccms.data.model.UserResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

@Keep
public interface ApiService {

    // ==================== 首页 ====================

    @FormUrlEncoded
    @POST("comic/index")
    Call<BaseResponse<HomeData>> getHomeData(@Field("reco_size") int recoSize, @Field("type_size") int typeSize);

    // ==================== 用户 ====================

    @FormUrlEncoded
    @POST("login/index")
    Call<LoginResponse> login(@Field("tel") String tel, @Field("pass") String pass);

    /**
     * Sends the same tel and pass keys as login, plus code; register and resetPassword have
     * identical bodies, so the path alone decides whether an account is created or a password
     * replaced.
     */
    @FormUrlEncoded
    @POST("login/reg")
    Call<LoginResponse> register(
            @Field("tel") String tel,
            @Field("pass") String pass,
            @Field("code") String code
    );

    /**
     * op is substituted into the URL path, URL-encoded by Retrofit, so one method serves every
     * login/telcode variant; a null op makes Retrofit throw when the request is built, and the
     * phone goes under key tel although the Java name is telephone.
     */
    @FormUrlEncoded
    @POST("login/telcode/{op}")
    Call<BaseResponse<String>> sendTelCode(
            @Path("op") String op,
            @Field("tel") String telephone
    );

    /**
     * Sends no user_id or user_token, unlike the account calls that follow.
     */
    @FormUrlEncoded
    @POST("login/pass_edit")
    Call<LoginResponse> resetPassword(
            @Field("tel") String tel,
            @Field("pass") String pass,
            @Field("code") String code
    );

    /**
     * Primitive fields such as userId are converted to their string form and are always present,
     * so 0 goes out as "0"; String fields that are null are dropped from the body instead.
     */
    @FormUrlEncoded
    @POST("user/index")
    Call<UserResponse> getUserInfo(
            @Field("user_id") long userId,
            @Field("user_token") String userToken
    );

    @FormUrlEncoded
    @POST("user/avatar_list")
    Call<AvatarListResponse> getAvatarList(
            @Field("user_id") long userId,
            @Field("user_token") String userToken
    );

    /**
     * avatarId is an int while user ids are long, so a value held as a long must be narrowed by
     * the caller.
     */
    @FormUrlEncoded
    @POST("user/avatar_set")
    Call<AvatarSetResponse> setAvatar(
            @Field("user_id") long userId,
            @Field("user_token") String userToken,
            @Field("avatar_id") int avatarId
    );

    @FormUrlEncoded
    @POST("user/cert")
    Call<UserCertResponse> getUserCert(
            @Field("user_id") long userId,
            @Field("user_token") String userToken
    );

    @FormUrlEncoded
    @POST("user/cert_type")
    Call<CertTypeResponse> getCertTypes(@Field("t") String t);

    @FormUrlEncoded
    @POST("user/cert_add")
    Call<BaseResponse<Object>> submitUserCert(@FieldMap Map<String, String> fields);

    /**
     * The three user/edit methods post to one path and differ only in the type string and the data
     * keys (ypass plus pass, nichen, or qq); type is not fixed here, so the caller must pass the
     * value that matches the data key.
     */
    @FormUrlEncoded
    @POST("user/edit")
    Call<LoginResponse> updatePassword(
            @Field("user_id") long userId,
            @Field("user_token") String userToken,
            @Field("type") String type,
            @Field("ypass") String oldPassword,
            @Field("pass") String newPassword
    );

    /**
     * A null nickname drops the nichen key from the body rather than sending an empty value.
     */
    @FormUrlEncoded
    @POST("user/edit")
    Call<LoginResponse> updateNickname(
            @Field("user_id") long userId,
            @Field("user_token") String userToken,
            @Field("type") String type,
            @Field("nichen") String nichen
    );

    /**
     * Returns LoginResponse like the other two user/edit calls, so all three parse into one
     * response shape.
     */
    @FormUrlEncoded
    @POST("user/edit")
    Call<LoginResponse> updateQQ(
            @Field("user_id") long userId,
            @Field("user_token") String userToken,
            @Field("type") String type,
            @Field("qq") String qq
    );

    // ==================== 公告 ====================

    @GET("init/announcement")
    Call<AnnouncementResponse> getAnnouncement();

    /**
     * 分页列表（comic/data），额外筛选字段按 Map 传入。
     */
    @FormUrlEncoded
    @POST("comic/data")
    Call<ComicDataResponse> getComicList(
            @Field("cid") int categoryId,
            @Field("page") int page,
            @Field("sort") String sort,
            @FieldMap Map<String, String> filters,
            @Field("state") String state
    );

    /**
     * 书单列表（booklist/index）。
     */
    @FormUrlEncoded
    @POST("booklist/index")
    Call<BooklistListResponse> getPublicBooklists(
            @Field("user_id") long userId,
            @Field("user_token") String userToken
    );

    /**
     * 收藏书单列表。
     */
    @FormUrlEncoded
    @POST("booklist/collect")
    Call<BooklistListResponse> getCollectedBooklists(
            @Field("user_id") long userId,
            @Field("user_token") String userToken
    );

    /**
     * 预约历史。
     */
    @FormUrlEncoded
    @POST("book_request/my")
    Call<BookRequestListResponse> getMyBookRequests(
            @Field("user_id") long userId,
            @Field("user_token") String userToken,
            @Field("page") int page,
            @Field("size") int size
    );

    /**
     * 预约文库。
     */
    @FormUrlEncoded
    @POST("book_request/add")
    Call<BaseResponse<String>> submitBookRequest(
            @Field("user_id") long userId,
            @Field("user_token") String userToken,
            @Field("name") String name,
            @Field("author") String author,
            @Field("source") String source
    );

    @GET("init/civility")
    Call<CivilitySpecResponse> getCivilitySpec();

    /**
     * 漫画标签接口。
     */
    @GET("comic/tags")
    Call<TagResponse> getTags();

    /**
     * Sends user_id without user_token, alongside the work id under key id.
     */
    @FormUrlEncoded
    @POST("comic/info")
    Call<ComicInfoResponse> getComicInfo(
            @Field("id") long id,
            @Field("user_id") long userId
    );

    /**
     * Shares comic/data with getComicList; the two are told apart only by the fields present, here
     * key and size instead of cid, state and the filter map.
     */
    @FormUrlEncoded
    @POST("comic/data")
    Call<ComicDataResponse> searchComics(
            @Field("key") String key,
            @Field("page") int page,
            @Field("size") int pageSize,
            @Field("sort") String sort
    );

    /**
     * size bounds the chapter list, and there is no page field, so this method cannot ask for a
     * later page.
     */
    @FormUrlEncoded
    @POST("comic/chapter")
    Call<ChapterListResponse> getComicChapterList(
            @Field("id") long id,
            @Field("size") int pageSize
    );

    /**
     * mid names the work whose comments are listed; page and size select the slice and the session
     * pair follows.
     */
    @FormUrlEncoded
    @POST("comment/index")
    Call<CommentListResponse> getComicComments(
            @Field("mid") long mid,
            @Field("page") int page,
            @Field("size") int size,
            @Field("user_id") long userId,
            @Field("user_token") String userToken
    );

    /**
     * The parent comment goes under key id here, whereas addComicComment names its thread with cid
     * and fid.
     */
    @FormUrlEncoded
    @POST("comment/reply")
    Call<CommentReplyListResponse> getCommentReplies(
            @Field("id") long commentId,
            @Field("page") int page,
            @Field("size") int size,
            @Field("user_id") long userId,
            @Field("user_token") String userToken
    );

    /**
     * The body keys differ from the Java names: bid carries workId, cid carries rootId and fid
     * carries parentId. Five long parameters sit side by side, so swapped arguments still compile and
     * go out under the wrong keys.
     */
    @FormUrlEncoded
    @POST("comment/add")
    Call<CommentAddResponse> addComicComment(
            @Field("mid") long mid,
            @Field("bid") long workId,
            @Field("cid") long rootId,
            @Field("fid") long parentId,
            @Field("text") String text,
            @Field("user_id") long userId,
            @Field("user_token") String userToken
    );

    /**
     * fid carries the like state here and the reason in reportComment.
     */
    @FormUrlEncoded
    @POST("comment/zan")
    Call<CommentZanResponse> zanComment(
            @Field("id") long commentId,
            @Field("fid") int zan,
            @Field("user_id") long userId,
            @Field("user_token") String userToken
    );

    /**
     * reason is an int code sent under fid and extra is free text under text; a null extra drops
     * the text key.
     */
    @FormUrlEncoded
    @POST("comment/report")
    Call<BaseResponse<String>> reportComment(
            @Field("id") long commentId,
            @Field("fid") int reason,
            @Field("text") String extra,
            @Field("user_id") long userId,
            @Field("user_token") String userToken
    );

    /**
     * The work id goes under mid here but under id in addReadProgress and the shelf calls, so
     * copying a key from one endpoint to another yields a request that still compiles and sends
     * the wrong field.
     */
    @FormUrlEncoded
    @POST("comic/read")
    Call<ReadDataResponse> getChapterImages(
            @Field("mid") long workId,
            @Field("zid") long chapterId
    );

    /**
     * pages is sent under pnums, and the int pid is passed through as given next to the work and
     * chapter ids.
     */
    @FormUrlEncoded
    @POST("read/add")
    Call<BaseResponse<String>> addReadProgress(
            @Field("user_id") long userId,
            @Field("user_token") String userToken,
            @Field("id") long workId,
            @Field("zid") long chapterId,
            @Field("pid") int pid,
            @Field("pnums") int pages
    );

    /**
     * Reuses ComicDataResponse, the type comic/data returns, so shelf entries parse into the same
     * model as list and search results.
     */
    @FormUrlEncoded
    @POST("cases/index")
    Call<ComicDataResponse> getBookshelf(
            @Field("user_id") long userId,
            @Field("user_token") String userToken,
            @Field("page") int page,
            @Field("size") int pageSize
    );

    @FormUrlEncoded
    @POST("cases/add")
    Call<BaseResponse<String>> addToShelf(
            @Field("id") long workId,
            @Field("user_id") long userId,
            @Field("user_token") String userToken
    );

    /**
     * ids is one string, unlike the long id of addToShelf, so several ids can travel in one field
     * joined however the caller chooses.
     */
    @FormUrlEncoded
    @POST("cases/del")
    Call<BaseResponse<String>> removeFromShelf(
            @Field("ids") String ids,
            @Field("user_id") long userId,
            @Field("user_token") String userToken
    );

    /**
     * Same body as addToShelf with a different path; the path decides the action.
     */
    @FormUrlEncoded
    @POST("cases/open")
    Call<BaseResponse<String>> markShelfOpen(
            @Field("id") long workId,
            @Field("user_id") long userId,
            @Field("user_token") String userToken
    );

    /**
     * size is the only field and no session is sent.
     */
    @FormUrlEncoded
    @POST("comic/type")
    Call<CategoryListResponse> getCategories(@Field("size") int size);

    @GET("init/ads_config")
    Call<AdsConfigResponse> getAdsConfig();

    /**
     * type selects the text requested; a null type is dropped from the body rather than sent
     * empty.
     */
    @FormUrlEncoded
    @POST("init/txt")
    Call<InitTxtResponse> getInitTxt(@Field("type") String type);

    /**
     * Sends both the version name string and the int version code.
     */
    @FormUrlEncoded
    @POST("init/update")
    Call<AppUpdateResponse> checkUpdate(
            @Field("version") String version,
            @Field("version_code") int versionCode
    );

    /**
     * As with submitUserCert and saveBooklist, every field, session pair included, comes from the
     * map.
     */
    @FormUrlEncoded
    @POST("upload/add")
    Call<BaseResponse<Object>> submitUploadWork(@FieldMap Map<String, String> fields);

    /**
     * listType goes under module; paging uses limit here rather than the size key of the comic and
     * comment lists.
     */
    @FormUrlEncoded
    @POST("quanzi/index")
    Call<QuanziListResponse> getQuanziList(
            @Field("page") int page,
            @Field("limit") int limit,
            @Field("module") String listType,
            @Field("user_id") long userId,
            @Field("user_token") String userToken
    );

    /**
     * Same limit-based paging, but the session pair comes first and no module is sent.
     */
    @FormUrlEncoded
    @POST("quanzi/my")
    Call<QuanziListResponse> getMyQuanziList(
            @Field("user_id") long userId,
            @Field("user_token") String userToken,
            @Field("page") int page,
            @Field("limit") int limit
    );

    /**
     * Sends the client's own remaining count as client_remain; all four comiccache calls answer
     * with ComicCacheQuotaData inside BaseResponse.
     */
    @FormUrlEncoded
    @POST("comiccache/quota")
    Call<BaseResponse<ComicCacheQuotaData>> getComicCacheQuota(
            @Field("user_id") long userId,
            @Field("user_token") String userToken,
            @Field("client_remain") int clientRemain
    );

    @FormUrlEncoded
    @POST("comiccache/grant")
    Call<BaseResponse<ComicCacheQuotaData>> grantComicCacheQuota(
            @Field("user_id") long userId,
            @Field("user_token") String userToken,
            @Field("delta") int delta
    );

    /**
     * cost and client_after both come from the caller, and quota_proof is an opaque string passed
     * through unchanged.
     */
    @FormUrlEncoded
    @POST("comiccache/consume")
    Call<BaseResponse<ComicCacheQuotaData>> consumeComicCacheQuota(
            @Field("user_id") long userId,
            @Field("user_token") String userToken,
            @Field("cost") int cost,
            @Field("client_after") int clientAfter,
            @Field("quota_proof") String quotaProof
    );

    /**
     * consume_id is a long naming an earlier consume, sent together with the cost, a free-text
     * note and the same quota_proof field that consume uses.
     */
    @FormUrlEncoded
    @POST("comiccache/refund")
    Call<BaseResponse<ComicCacheQuotaData>> refundComicCacheQuota(
            @Field("user_id") long userId,
            @Field("user_token") String userToken,
            @Field("consume_id") long consumeId,
            @Field("cost") int cost,
            @Field("note") String note,
            @Field("quota_proof") String quotaProof
    );

    /**
     * The post id is named qid in Java but sent under key id, while reportQuanzi and
     * addQuanziComment send it under qid.
     */
    @FormUrlEncoded
    @POST("quanzi/info")
    Call<QuanziDetailResponse> getQuanziDetail(
            @Field("id") long qid,
            @Field("user_id") long userId,
            @Field("user_token") String userToken
    );

    /**
     * mid and bid are primitive longs, so they are always in the body and the caller must pass
     * some value even when the post links no work.
     */
    @FormUrlEncoded
    @POST("quanzi/add")
    Call<BaseResponse<String>> publishQuanzi(
            @Field("user_id") long userId,
            @Field("user_token") String userToken,
            @Field("content") String content,
            @Field("module") String module,
            @Field("mid") long mid,
            @Field("bid") long bid
    );

    @FormUrlEncoded
    @POST("quanzi/del")
    Call<BaseResponse<String>> deleteQuanzi(
            @Field("user_id") long userId,
            @Field("user_token") String userToken,
            @Field("id") long id
    );

    /**
     * 举报帖子。
     */
    @FormUrlEncoded
    @POST("quanzi/report")
    Call<BaseResponse<String>> reportQuanzi(
            @Field("user_id") long userId,
            @Field("user_token") String userToken,
            @Field("qid") long qid
    );

    /**
     * Collects the post, or uncollects it when it is collected already.
     */
    @FormUrlEncoded
    @POST("quanzi/collect")
    Call<BaseResponse<String>> collectQuanzi(
            @Field("user_id") long userId,
            @Field("user_token") String userToken,
            @Field("id") long id
    );

    /**
     * Unlike zanComment it sends no like state, only the post id, and the reply carries
     * QuanziZanData.
     */
    @FormUrlEncoded
    @POST("quanzi/zan")
    Call<BaseResponse<QuanziZanData>> zanQuanzi(
            @Field("user_id") long userId,
            @Field("user_token") String userToken,
            @Field("id") long id
    );

    /**
     * fid and to_uid are primitive longs and therefore always sent, so a top-level comment must
     * still pass a value for both.
     */
    @FormUrlEncoded
    @POST("quanzi/comment_add")
    Call<BaseResponse<String>> addQuanziComment(
            @Field("user_id") long userId,
            @Field("user_token") String userToken,
            @Field("qid") long qid,
            @Field("text") String text,
            @Field("fid") long fid,
            @Field("to_uid") long toUid
    );

    @FormUrlEncoded
    @POST("pay/init")
    Call<PayInitResponse> getPayInit(
            @Field("user_id") long userId,
            @Field("user_token") String userToken
    );

    /**
     * type and pay are strings passed through as given, and days goes under key day.
     */
    @FormUrlEncoded
    @POST("pay/save")
    Call<PayOrderResponse> createVipOrder(
            @Field("user_id") long userId,
            @Field("user_token") String userToken,
            @Field("type") String type,
            @Field("pay") String pay,
            @Field("day") int days
    );

    /**
     * Sends only paging fields with no session pair.
     */
    @FormUrlEncoded
    @POST("station_msg/index")
    Call<StationMessageListResponse> getStationMessages(
            @Field("page") int page,
            @Field("size") int size
    );

    /**
     * Any null String among the seven fields is dropped from the body, while userId is always
     * present.
     */
    @FormUrlEncoded
    @POST("feedback/add")
    Call<BaseResponse<String>> submitFeedback(
            @Field("user_id") long userId,
            @Field("user_token") String userToken,
            @Field("type") String type,
            @Field("content") String content,
            @Field("email") String email,
            @Field("device_name") String deviceName,
            @Field("app_version") String appVersion
    );

    /**
     * Sends no user_id or user_token; riskBlocked is an int, so a boolean flag must be converted
     * by the caller.
     */
    @FormUrlEncoded
    @POST("guard/report")
    Call<BaseResponse<Object>> reportDeviceRisk(
            @Field("risk_code") String riskCode,
            @Field("risk_reason") String riskReason,
            @Field("risk_detail") String riskDetail,
            @Field("risk_blocked") int riskBlocked
    );

    /**
     * Returns BooklistDetailResponse, the same type getBooklistInfo returns.
     */
    @FormUrlEncoded
    @POST("booklist/save")
    Call<BooklistDetailResponse> saveBooklist(@FieldMap Map<String, String> fields);

    /**
     * Shares BooklistListResponse with getPublicBooklists and getCollectedBooklists.
     */
    @FormUrlEncoded
    @POST("booklist/my")
    Call<BooklistListResponse> getMyBooklists(
            @Field("user_id") long userId,
            @Field("user_token") String userToken
    );

    /**
     * Booklist ids are Strings, unlike the long ids of works, comments and posts; a null id drops
     * the id key.
     */
    @FormUrlEncoded
    @POST("booklist/info")
    Call<BooklistDetailResponse> getBooklistInfo(
            @Field("id") String bookId,
            @Field("user_id") long userId,
            @Field("user_token") String userToken
    );

    @FormUrlEncoded
    @POST("booklist/del")
    Call<BaseResponse<String>> deleteBooklist(
            @Field("id") String bookId,
            @Field("user_id") long userId,
            @Field("user_token") String userToken
    );

    /**
     * Collecting and uncollecting use separate paths here, whereas collectQuanzi toggles on one
     * path.
     */
    @FormUrlEncoded
    @POST("booklist/add_collect")
    Call<BaseResponse<String>> collectBooklist(
            @Field("id") String bookId,
            @Field("user_id") long userId,
            @Field("user_token") String userToken
    );

    @FormUrlEncoded
    @POST("booklist/del_collect")
    Call<BaseResponse<String>> uncollectBooklist(
            @Field("id") String bookId,
            @Field("user_id") long userId,
            @Field("user_token") String userToken
    );

    /**
     * Reuses CommentListResponse from getComicComments but sends no mid field.
     */
    @FormUrlEncoded
    @POST("comment/my")
    Call<CommentListResponse> getMyComicComments(
            @Field("page") int page,
            @Field("size") int size,
            @Field("user_id") long userId,
            @Field("user_token") String userToken
    );
}
