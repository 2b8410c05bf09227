/*
 * Wraps the app's server endpoints as static calls that all build their URLs from HOST at call
 * time. Most methods fill a parameter map and pass it to the private getRequest, which may answer
 * from the app-wide JSON cache. Otherwise it checks the network and queues a Volley JsonRequest,
 * and it reports through IRequestCallBack: onPrepare first, then onResponse or onMessage. Many
 * endpoints add the ShareData uid and pwd values, read at the moment of the call, so those must
 * already hold the current values. getDownLoadURL, registerandbaby, the String-returning snsLogin
 * and uploadFile instead run the request on the calling thread and return the raw result or null.
 */
package com.dorratia.android.core;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorratia.android.core.callback.IRequestCallBack;
import com.dorratia.android.entity.CardEntity;
import com.dorratia.android.entity.ResponseEntity;
import com.dorratia.android.entity.UserEntity;
import com.dorratia.android.util.Constants;
import com.dorratia.android.util.EnvironmentUtils;
import com.dorratia.android.util.HttpUtil;
import com.dorratia.android.util.JsonRequest;
import com.dorratia.android.util.JsonUtil;
import com.dorratia.android.util.LogUtils;
import com.dorratia.android.util.ShareData;
import com.dorratia.android.util.SharedPreferenceUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Every request method here is static and keeps no per-instance state; the only instance method is
 * parserJsoncode, which writes its result into ShareData rather than into this object.
 */
public class RequestService {

    /**
     * Not final, so reassigning it redirects every later call, since each method concatenates HOST
     * when it runs rather than when the class loads.
     */
    public static String HOST = "http://mobileapi.example";

    /**
     * Unlike the method URLs, this constant is computed once at class initialisation, so a later
     * change to HOST does not reach it.
     */
    public static final String ALIPAY_BAOYUE_CALLBACK = HOST + "/charge/payDaiShuVIPConfirm.json";

    /**
     * Only uploadFile uses this, to decode its reply through an InputStreamReader; the other
     * connection-based methods read raw bytes.
     */
    private static final String CHARSET = "utf-8"; // 设置编码
    /**
     * Log tag shared by registerandbaby, the String-returning snsLogin and uploadFile for their
     * response-code and result logs.
     */
    private static final String TAG = "uploadFile";
    /**
     * 10 * 1000 = 10000 milliseconds, used both as the Volley request timeout and as the connect
     * and read timeouts of the HttpURLConnection methods.
     */
    private static final int TIME_OUT = 10 * 1000; // 超时时间

    /**
     * 使用Volley发送GET请求
     *
     * @param context
     * @param url
     * @param params
     * @param tag
     * @param callback
     * @param shouldCache
     */
    private static void getRequest(Context context, final String url, Map<String, String> params, final String tag, final IRequestCallBack callback, final boolean shouldCache) {
        // onPrepare runs before the cache and network checks, so every path through this method,
        // cache hit, offline or network, starts with it.
        callback.onPrepare(context);
        // The full URL, parameters included, is also the cache key, so for example currentPage "1"
        // and currentPage "2" of the same list are cached as separate entries.
        String requesturl = url + HttpUtil.encodeParameters(params);
        Log.d("getRequest========>>>", url);
        //发送请求前,判断请求地址对服务器的缓存里,是否有上次的数据缓存
        if (shouldCache) {
            // The lookup uses the same cache object that the success listener below writes to, so
            // only earlier successful calls with an identical URL can hit.
            ResponseEntity responseEntity = ApplicationController.getInstance().getJsonCache().get(requesturl);
            if (responseEntity != null) {
                //返回缓存数据
                LogUtils.d("getCache", requesturl);
                // A hit is delivered synchronously, on the caller's thread, before the network
                // status is checked, so cached endpoints still answer while offline.
                callback.onResponse(responseEntity);
                // Returning here means no request is queued on a hit, and callers get no fresher
                // copy until the cache entry is removed elsewhere.
                return;
            }
        }
        //查看网络状态,如果没有网络不发请求
        if (com.dorratia.android.util.EnvironmentUtils.getNetworkStatus(context) == -1) {
            // The toast is shown with the caller's context, so this branch assumes the caller can
            // show UI at this moment.
            Toast.makeText(context, "网络不给力,请检查网络", Toast.LENGTH_SHORT).show();
            // onMessage is the single failure signal: it covers both this offline case and a
            // Volley error, and the callback cannot tell them apart.
            callback.onMessage();
        } else {
            Response.Listener<ResponseEntity> listener = new Response.Listener<ResponseEntity>() {
                @Override
                public void onResponse(ResponseEntity response) {
                    // The callback sees the response before it is stored, so a callback that
                    // changes the entity's contents also changes what later cache hits return.
                    callback.onResponse(response);
                    // Only replies with non-null modelData are stored; a reply without it is never
                    // cached, so the next call with the same URL goes to the network again.
                    if (shouldCache && response.getModelData() != null) {
                        LogUtils.d("saveCache", requesturl);
                        ApplicationController.getInstance().getJsonCache().put(requesturl, response);
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // Failures are logged and reported only through onMessage; the VolleyError
                    // itself is not passed on.
                    callback.onMessage();
                }
            };
            JsonRequest request = new JsonRequest(requesturl, listener, errorListener);
            // Timeout 10000 ms, 0 retries and backoff multiplier 1, so each request is sent
            // exactly once and fails after 10 seconds without a reply.
            request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 0, 1f));//默认超时时间, 重复请求次数(0: 超时不再重发) , 超时时间乘数
            // The caller's tag goes along with the request to the application-wide queue owned by
            // ApplicationController.
            ApplicationController.getInstance().addToRequestQueue(request, tag);
        }
    }


    /**
     * 获取书城
     */
    public static void getBookCity(Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/book/getBookCity.json";
        // Cached, so after one successful load the same data is returned from the cache, even
        // while offline.
        getRequest(context, url, null, tag, callback, true);
    }

    /**
     * 获取分类
     */
    public static void getClassList(Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/book/v2/getClassList.json";
        getRequest(context, url, null, tag, callback, true);

    }

    /**
     * 获取专题列表
     */
    public static void getZhuanTiList(Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/book/getZhuanTiList.json";
        // Not cached: each call queues a fresh request whenever the network check passes.
        getRequest(context, url, null, tag, callback, false);

    }

    /**
     * 获取专题相关列表
     *
     * @param ztId
     */
    public static void getZhuanTiReleteList(Integer ztId, Context context, String tag, final IRequestCallBack callback) {
        // The id is put into the URL by hand and params is null, so for ztId 7 the URL ends in
        // "?ztId=7"; a null ztId is concatenated as the text "null".
        String url = HOST + "/book/getZhuanTiReleteList.json?ztId=" + ztId;
        getRequest(context, url, null, tag, callback, false);

    }

    /**
     * 获取推荐的主播
     */
    public static void getAnnouncerList(Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/book/getAnnouncerList.json";
        getRequest(context, url, null, tag, callback, true);

    }

    /**
     * 获取排行榜列表
     */
    public static void getPaiHanglist(Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/book/v2/getPaiHanglist.json";
        getRequest(context, url, null, tag, callback, true);

    }

    /**
     * 获取热门图书
     */
    public static void getHotBooklist(Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/book/getHotBook.json";
        getRequest(context, url, null, tag, callback, true);

    }

    /**
     * 获取精品周刊列表
     */
    public static void getWeeklyBooklist(Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/book/getWeeklyBookList.json";
        getRequest(context, url, null, tag, callback, true);

    }


    /**
     * 获取搜索热词列表
     */
    public static void getSearchKeyWordList(Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/book/hs/getKeyWordList.json";
        getRequest(context, url, null, tag, callback, false);

    }

    /**
     * 根据分类获取图书列表
     */
    public static void getBookListByTypeId(String classId, String typeId, String descCode, String currentPage, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/book/v2/getBookListByTypeId.json";
        // All four values go through the parameter map and the result is not cached, so paging
        // through a class always hits the server.
        Map<String, String> params = new HashMap<>();
        params.put("classIdNo", classId);
        params.put("typeIdNo", typeId);
        params.put("descCode", descCode);
        params.put("currentPage", currentPage);
        getRequest(context, url, params, tag, callback, false);

    }

    /**
     * 获取音频列表
     *
     * @param bIdNo
     */
    public static void getAudioListByBIdNo(String bIdNo, String currentPage, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/book/getAudioListByBIdNo.json";
        Map<String, String> params = new HashMap<>();
        params.put("bIdNo", bIdNo);
        params.put("currentPage", currentPage);
        getRequest(context, url, params, tag, callback, false);

    }

    /**
     * 根据关键字搜索图书
     */
    public static void searchBook(String keyWord, String currentPage, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/book/getBookListByKeyWord.json";
        Map<String, String> params = new HashMap<>();
        try {
            // The keyword is URL-encoded here before going into the map, for example "a b" becomes
            // "a+b"; if encoding failed, keyWord would be missing but the request would still be
            // sent.
            params.put("keyWord", URLEncoder.encode(keyWord, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("currentPage", currentPage);
        getRequest(context, url, params, tag, callback, false);

    }

    /**
     * 下载URL
     *
     * @param bookId
     * @param audioId
     * @return
     */
    public static String getDownLoadURL(String bookId, String audioId) {
        // Synchronous counterpart of getAsyncDownLoadURL with the same endpoint and the same four
        // parameters, returning only the "url" field of modelData.
        String url = RequestService.HOST + "/freebook/getAudioDownLoadUrl.json";
        Map<String, Object> params = new HashMap<>();
        params.put("uid", ShareData.uid);
        params.put("pid", ShareData.pwd);
        params.put("bIdNo", bookId);
        params.put("audioId", audioId);
        String destURL = null;
        try {
            // The call waits for the reply and returns its body on the calling thread; any
            // exception here or in parsing is caught below and leaves destURL null.
            String jsonstr = HttpUtil.doGet(url, params);

            ResponseEntity responseEntity = JsonUtil.jsonToObject(jsonstr, ResponseEntity.class);

            // Null is returned when the body does not parse to an entity or has no modelData; an
            // entity whose modelData lacks "url" also yields null.
            if (responseEntity != null && responseEntity.getModelData() != null)


                destURL = (String) responseEntity.getModelData().get("url");


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers must handle null as "no URL", since every failure path ends here with the
        // initial null.
        return destURL;
    }

    /**
     * 异步获取下载URL
     *
     * @param bookId
     * @param audioId
     */
    public static void getAsyncDownLoadURL(String bookId, String audioId, Context context, String tag, final IRequestCallBack callback) {
        // Same request as getDownLoadURL but queued through getRequest, so the URL arrives inside
        // the ResponseEntity given to onResponse and nothing is returned.
        String url = RequestService.HOST + "/freebook/getAudioDownLoadUrl.json";
        Map<String, String> params = new HashMap<>();
        params.put("uid", ShareData.uid);
        params.put("pid", ShareData.pwd);
        params.put("bIdNo", bookId);
        params.put("audioId", audioId);
        getRequest(context, url, params, tag, callback, false);
    }

    /**
     * 获取猜你喜欢列表
     *
     * @param appIdNo
     */
    public static void getGuessBookList(String appIdNo, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/book/hs/getGuessBookList.json";
        Map<String, String> params = new HashMap<>();
        // uid and pid come from ShareData at call time, so calling before those fields are set
        // sends whatever values they hold then.
        params.put("uid", ShareData.uid);
        params.put("pid", ShareData.pwd);
        params.put("appIdNo", appIdNo);
        getRequest(context, url, params, tag, callback, false);
    }

    /**
     * 获取收藏列表
     *
     * @param currentPage
     * @param context
     * @param tag
     * @param callback
     */
    public static void getUserCollectBookList(String currentPage, Context context, String tag, final IRequestCallBack callback) {
        // Paged by currentPage and uncached, so adding or removing a favourite shows up on the
        // next load.
        String url = HOST + "/user/getUserCollectBookDaiShu.json";
        Map<String, String> params = new HashMap<>();
        params.put("uid", ShareData.uid);
        params.put("pid", ShareData.pwd);
        params.put("currentPage", currentPage);
        getRequest(context, url, params, tag, callback, false);
    }

    /**
     * 获取已购买列表
     *
     * @param currentPage
     * @param context
     * @param tag
     * @param callback
     */
    public static void getUserHasBuyBookList(String currentPage, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/user/getUserHasBuyBookList.json";
        Map<String, String> params = new HashMap<>();
        params.put("uid", ShareData.uid);
        params.put("pid", ShareData.pwd);
        params.put("currentPage", currentPage);
        getRequest(context, url, params, tag, callback, false);
    }

    /**
     * 获取用户购买列表
     *
     * @param context
     * @param tag
     * @param callback
     */
    public static void getUserBuyBookList(Context context, String tag, final IRequestCallBack callback) {
        // The call is gated on a stored user from SharedPreferenceUtil, but the request itself
        // sends the ShareData values.
        if (SharedPreferenceUtil.getUserd() != null) {
            String url = HOST + "/user/v2/getUserBuyBookList.json";
            Map<String, String> params = new HashMap<>();
            params.put("uid", ShareData.uid);
            params.put("pid", ShareData.pwd);
            getRequest(context, url, params, tag, callback, false);
        } else {
            // Without a stored user, onMessage is called directly and onPrepare is never called,
            // unlike every path inside getRequest.
            callback.onMessage();
        }
    }

    /**
     * 收藏专辑
     */
    public static void collectBook(String bIdNo, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/user/collectBook.json";
        Map<String, String> params = new HashMap<>();
        params.put("uid", ShareData.uid);
        params.put("pid", ShareData.pwd);
        params.put("bIdNo", bIdNo);
        // Sent as a GET with uncached results, so repeating the call repeats the request on the
        // server.
        getRequest(context, url, params, tag, callback, false);
    }

    /**
     * 取消专辑收藏
     */
    public static void deleteBookCollect(String bIdNo, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/user/deleteBookCollect.json";
        Map<String, String> params = new HashMap<>();
        params.put("uid", ShareData.uid);
        params.put("pid", ShareData.pwd);
        params.put("bIdNo", bIdNo);
        getRequest(context, url, params, tag, callback, false);
    }

    /**
     * 用户登录
     *
     * @param userName
     * @param password
     * @param context
     * @param tag
     * @param callback
     */
    public static void login(String userName, String password, String app_id, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/user/login.json";
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("password", password);
        params.put("appId", app_id);
        // The three fields are placed in the map as given, with no local URL-encoding, unlike the
        // name fields in register.
        getRequest(context, url, params, tag, callback, false);
    }

    /**
     * 注册
     */
    public static void register(String email, String userName, String userPwd, String babyname, String babysex, String babybirthday, String resourceType, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/user/daishuRegister.json";
        String babysexCode;
        // Only the one exact label maps to "1" and any other text maps to "2"; babysex must not be
        // null, because equals is called on it.
        if (babysex.equals("男孩儿")) {
            babysexCode = "1";
        } else {
            babysexCode = "2";
        }
        Log.d(tag + "==============================>", babybirthday);
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        try {
            // These four fields are URL-encoded here while email, userPwd and uResourceType are
            // put in as given. UTF-8 is a charset every Java platform must support, so the catch
            // is not expected to run; a null argument would throw NullPointerException instead.
            params.put("userName", URLEncoder.encode(userName, "UTF-8"));
            params.put("babyname", URLEncoder.encode(babyname, "UTF-8"));
            params.put("babysex", URLEncoder.encode(babysexCode, "UTF-8"));
            params.put("babybirthday", URLEncoder.encode(babybirthday, "UTF-8"));
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
        params.put("userPwd", userPwd);
        params.put("uResourceType", resourceType);
        getRequest(context, url, params, tag, callback, false);
    }

    /**
     * Sends only the URL-encoded name under the key "username" plus email; the result goes to the
     * callback and is not cached.
     */
    public static void updateUserAndBaby(String email, String userName, String resourceType, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/user/updateUserAndBaby.json";
        Map<String, String> params = new HashMap<>();
        try {
            params.put("username", URLEncoder.encode(userName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("email", email);
        getRequest(context, url, params, tag, callback, false);

    }

    /**
     * 是否购买了图书
     *
     * @param bIdNo
     * @param context
     * @param tag
     * @param callback
     */
    public static void checkBookBuy(String bIdNo, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/user/checkBookBuy.json";
        Map<String, String> params = new HashMap<>();
        params.put("uid", ShareData.uid);
        params.put("pid", ShareData.pwd);
        params.put("bIdNo", bIdNo);
        // Whether the book counts as bought is read from the reply by the callback; nothing is
        // stored here.
        getRequest(context, url, params, tag, callback, false);
    }

    /**
     * 判断图书是否在用户收藏列表中存在
     *
     * @param bIdNo
     * @param context
     * @param tag
     * @param callback
     */
    public static void checkBookCollect(String bIdNo, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/user/checkBookCollect.json";
        Map<String, String> params = new HashMap<>();
        params.put("uid", ShareData.uid);
        params.put("pid", ShareData.pwd);
        params.put("bIdNo", bIdNo);
        getRequest(context, url, params, tag, callback, false);
    }

    /**
     * 获取用户信息
     */
    public static void getUserInfo(Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/user/getUserInfo.json";
        UserEntity userEntity = SharedPreferenceUtil.getUserd();
        // As in getUserBuyBookList, a missing stored user skips the request and calls onMessage
        // without onPrepare.
        if (userEntity != null) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", ShareData.uid);
            params.put("pid", ShareData.pwd);
            getRequest(context, url, params, tag, callback, false);
        } else {
            callback.onMessage();
        }
    }

    /**
     * 获取支付宝充值类型列表
     */
    public static void getAliTopupTypeList(Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/charge/getAliTopupTypeList.json";
        // Parameter-free and uncached, so the list is fetched fresh on every call.
        getRequest(context, url, null, tag, callback, false);
    }

    /**
     * 添加支付宝充值订单
     *
     * @param cid
     * @param context
     * @param tag
     * @param callback
     */
    public static void addAliTopup(String cid, int goodsNum, float orderAmount, String product, String pname, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/charge/addAliTopup.json";
        Map<String, String> params = new HashMap<>();
        params.put("uid", ShareData.uid);
        params.put("pid", ShareData.pwd);
        params.put("cid", cid);
        // Numbers become text with String.valueOf: goodsNum 3 becomes "3", and orderAmount 12.5f
        // becomes "12.5" while 30f becomes "30.0".
        params.put("goodsNum", String.valueOf(goodsNum));
        params.put("orderAmount", String.valueOf(orderAmount));
        params.put("product", product);
        params.put("pname", pname);
        getRequest(context, url, params, tag, callback, false);
    }

    /**
     * 获取包月充值类型列表
     *
     * @param context
     * @param tag
     * @param callback
     */
    public static void getBaoYueTopupTypeList(Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/charge/getBaoYueTopupTypeList.json";
        getRequest(context, url, null, tag, callback, false);
    }

    /**
     * 获取支付金额列表
     *
     * @param context
     * @param tag
     * @param callback
     */
    public static void getPayMoneyList(Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/charge/getPayMoneyList.json";
        getRequest(context, url, null, tag, callback, false);
    }

    /**
     * 判断包阅时间是否结束
     *
     * @param context
     * @param tag
     * @param callback
     */
    public static void checkUserBaoYueTime(Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/user/checkUserBaoYueTime.json";
        Map<String, String> params = new HashMap<>();
        params.put("uid", ShareData.uid);
        params.put("pid", ShareData.pwd);
        // Only uid and pid are sent; the result of the check reaches the caller through
        // onResponse.
        getRequest(context, url, params, tag, callback, false);
    }

    /**
     * 判断应用是否有新版本
     *
     * @param version
     * @param context
     * @param tag
     * @param callback
     */
    public static void checkUpdate(int version, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/app/checkUpdate.json";
        HashMap<String, String> params = new HashMap<>();
        // os, appType and product come from the Constants singleton, so these values must be set
        // before an update check.
        params.put("os", Constants.getInstance().getOs());
        // Concatenation with "" turns the int into decimal text, for example 42 becomes "42".
        params.put("version", version + "");
        params.put("appType", Constants.getInstance().getAppType());
        params.put("product", Constants.getInstance().getProduct());
        getRequest(context, url, params, tag, callback, false);
    }

    /**
     * 查询订单信息,当前始终返回null
     */
    public static String getOrderInfo(String outTradeNo, CardEntity cardEntity) {
        return null;
    }

    /**
     * 获取活动配置参数
     *
     * @param context
     * @param tag
     * @param callback
     */
    public static void checkAnnouncementShow(Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/book/getActivityProperties.json";
        // Parameter-free and uncached, so each call reads the current settings from the server.
        getRequest(context, url, null, tag, callback, false);
    }

    /**
     * 获取导听书城信息
     *
     * @param appIdNo
     * @param context
     * @param tag
     * @param callback
     */
    public static void getDorratiaBookCity(String appIdNo, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/appBook/getBookCity.json";
        Map<String, String> params = new HashMap<>();
        params.put("appIdNo", appIdNo);
        // Cached per appIdNo, since the value becomes part of the URL that serves as the cache
        // key.
        getRequest(context, url, params, tag, callback, true);
    }

    /**
     * 导听主题分类
     *
     * @param appIdNo
     * @param context
     * @param tag
     * @param callback
     */
    public static void getDorratiaSubjectList(String appIdNo, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/appBook/getSubjectList.json";
        Map<String, String> params = new HashMap<>();
        params.put("appIdNo", appIdNo);
        // Like getDorratiaBookCity, cached per appIdNo.
        getRequest(context, url, params, tag, callback, true);
    }

    /**
     * 根据导听app主题id获取书籍列表
     *
     * @param subjectIdNo
     * @param currentPage
     * @param context
     * @param tag
     * @param callback
     */
    public static void getBookListBySubjectId(String subjectIdNo, String currentPage, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/appBook/getBookListBySubjectId.json";
        Map<String, String> params = new HashMap<>();
        params.put("subjectIdNo", subjectIdNo);
        params.put("currentPage", currentPage);
        // Cached per subject and page, so each currentPage value is stored as its own cache entry.
        getRequest(context, url, params, tag, callback, true);
    }





    /**
     * 注册用户(multipart请求,不含图片数据)
     */

    public static String registerandbaby(String email, String userName, String userPwd) {
        // Runs a multipart POST on the calling thread: the form fields travel in the query string
        // and the body carries only one empty "image" part. It returns the reply text, or null
        // when a URL or IO error occurs.
        String result = null;
        // A fresh random UUID per call separates the body parts, so the boundary cannot collide
        // with a previous request.
        String BOUNDARY = UUID.randomUUID().toString();
        String PREFIX = "--";
        try {
            String LINE_END = "\r\n";


            // Each value is URL-encoded before going into the query string, for example "a b@x"
            // becomes "a+b%40x".
            String emailPair = "email=" + URLEncoder.encode(email, "UTF-8");
            String userPwdPair = "userPwd=" + URLEncoder.encode(userPwd, "UTF-8");
            String userNamePair = "userName=" + URLEncoder.encode(userName, "UTF-8");

            String RequestURL = HOST + "/user/hs/register.json?" + emailPair + "&" + userPwdPair + "&" + userNamePair;
            // openConnection does not connect yet; the settings below must all be made before
            // getOutputStream connects and sends the request line.
            HttpURLConnection conn = (HttpURLConnection) new URL(RequestURL).openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true);  //允许输入流
            conn.setDoOutput(true); //允许输出流
            conn.setUseCaches(false);  //不允许使用缓存
            // POST together with setDoOutput(true) is what lets the body stream below be written.
            conn.setRequestMethod("POST");  //请求方式
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // The header boundary must match the one written in the body, or the server cannot
            // find where the parts begin and end.
            conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);

            // getOutputStream opens the connection, so timeouts, method and headers can no longer
            // change after this line.
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            StringBuffer sb = new StringBuffer();
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINE_END);

            /**
             * 这里重点注意：
             * name里面的值为服务器端需要用key 只有这个key 才可以得到对应的文件
             * filename是文件的名字key
             */

            sb.append("Content-Disposition: form-data; name=\"image\"; filename=\"" + "" + "\"" + LINE_END);
            sb.append("Content-Type: application/octet-stream; charset=" + "utf-8" + LINE_END);
            sb.append(LINE_END);
            // getBytes uses the platform default charset; the header text here is ASCII, so the
            // bytes are the same under UTF-8.
            dos.write(sb.toString().getBytes());


            // Nothing is written between the part headers and this CRLF, so the image part is
            // empty, and the closing "--" + BOUNDARY + "--" line then ends the body.
            dos.write(LINE_END.getBytes());
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
            dos.write(end_data);
            dos.flush();

            /**
             * 获取响应码并读取响应流
             */
            int res = conn.getResponseCode();
            Log.e(TAG, "response code:" + res);
            {
                Log.e(TAG, "request success");
                InputStream input = conn.getInputStream();
                StringBuffer   sb1 = new StringBuffer();
                int ss;
                // Each byte read becomes one char of value 0 to 255, so multi-byte characters in
                // the reply are not combined into single characters.
                while ((ss = input.read()) != -1) {
                    sb1.append((char) ss);
                }
                result = sb1.toString();
                Log.e(TAG, "result : " + result);

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null means the request failed before a reply body was read; otherwise this is the reply
        // exactly as read.
        return result;
    }


    /**
     * 第三方唯一标识登陆接口
     */
    public static void snsLogin(String outNo, String userName, int snsType, String uResourceType, Context context, String tag, final IRequestCallBack callback) {
        // This overload sends through getRequest and the callback; the eight-parameter overload
        // with a leading appIdNo runs synchronously and returns the reply instead.
        String url = HOST + "/user/snsLogin.json";
        Map<String, String> params = new HashMap<>();
        params.put("outNo", outNo);
        try {
            params.put("userName", URLEncoder.encode(userName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("snsType", String.valueOf(snsType));
        params.put("uResourceType", uResourceType);
        // Not cached, so each third-party login attempt reaches the server.
        getRequest(context, url, params, tag, callback, false);
    }

    /**
     * 第三方登录(multipart请求)
     *
     * @return
     */
    public static String snsLogin(String appIdNo, String outNo, String userName, int snsType, String uResourceType, Context context, String tag, final IRequestCallBack callback) {
        // Synchronous multipart variant: the fields go in the query string, the body holds one
        // empty part, and the reply text or null is returned.
        String result = null;
        String BOUNDARY = UUID.randomUUID().toString();
        String PREFIX = "--";
        try {
            String LINE_END = "\r\n";

            String outNoPair = "outNo=" + URLEncoder.encode(outNo, "UTF-8");
            String userNamePair = "userName=" + URLEncoder.encode(userName, "UTF-8");
            // snsType is written as decimal text, for example 2 becomes "snsType=2".
            String snsTypePair = "snsType=" + String.valueOf(snsType);
            // uResourceType and appIdNo are added to the query as given, while outNo and userName
            // are URL-encoded above.
            String uResourceTypePair = "uResourceType=" + uResourceType;
            String appid = "appIdNo=" + appIdNo;

            String RequestURL = HOST + "/user/snsLogin.json?" + outNoPair + "&" + userNamePair + "&" + snsTypePair + "&" + uResourceTypePair + "&" + appid;
            HttpURLConnection conn = (HttpURLConnection) new URL(RequestURL).openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true);  //允许输入流
            conn.setDoOutput(true); //允许输出流
            conn.setUseCaches(false);  //不允许使用缓存
            conn.setRequestMethod("POST");  //请求方式
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            StringBuffer sb = new StringBuffer();
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINE_END);

            /**
             * 这里重点注意：
             * name里面的值为服务器端需要用key 只有这个key 才可以得到对应的文件
             * filename是文件的名字key
             */

            sb.append("Content-Disposition: form-data; name=\"image\"; filename=\"" + "baby.jpg" + "\"" + LINE_END);
            sb.append("Content-Type: application/octet-stream; charset=" + "utf-8" + LINE_END);
            sb.append(LINE_END);
            dos.write(sb.toString().getBytes());


            dos.write(LINE_END.getBytes());
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
            dos.write(end_data);
            dos.flush();

            /**
             * 获取响应码并读取响应流
             */
            int res = conn.getResponseCode();
            // As in registerandbaby, a status of 400 or above makes getInputStream throw
            // IOException, and the catch leaves result null.
            Log.e(TAG, "response code:" + res);

            Log.e(TAG, "request success");
            InputStream input = conn.getInputStream();
            StringBuffer   sb1 = new StringBuffer();
            int ss;
            while ((ss = input.read()) != -1) {
                sb1.append((char) ss);
            }
            result = sb1.toString();
            Log.e(TAG, "result : " + result);



        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends the file's bytes as the "image" part of a multipart POST and returns the reply decoded
     * as UTF-8, or null.
     */
    public static String uploadFile(File image, String email) {
        // email is concatenated into the query without encoding, and opType is always "1".
        String RequestURL = HOST + "/user/updateImg.json?" + "email=" + email + "&opType=" + "1";
        String result = null;
        String BOUNDARY = UUID.randomUUID().toString();
        String PREFIX = "--";
        String LINE_END = "\r\n";
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(RequestURL).openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true);  //允许输入流
            conn.setDoOutput(true); //允许输出流
            conn.setUseCaches(false);  //不允许使用缓存
            conn.setRequestMethod("POST");  //请求方式
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);

            // With a null image nothing is written and getResponseCode is never called, so no
            // request is sent and null is returned.
            if (image != null) {


                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                StringBuffer sb = new StringBuffer();
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);

                /**
                 * 这里重点注意：
                 * name里面的值为服务器端需要用key 只有这个key 才可以得到对应的文件
                 * filename是文件的名字key
                 */
                sb.append("Content-Disposition: form-data; name=\"image\"; filename=\"" + "" + "\"" + LINE_END);
                sb.append("Content-Type: application/octet-stream; charset=" + "utf-8" + LINE_END);
                sb.append(LINE_END);
                dos.write(sb.toString().getBytes());
                // The stream is closed only on the normal path; an IOException while copying skips
                // the close and goes to the catch below.
                InputStream is = new FileInputStream(image);
                byte[] bytes = new byte[1024];
                int len = 0;
                // The file is copied in 1024-byte reads, so a 2500-byte file is written as 1024,
                // 1024 and 452 bytes before read returns -1.
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
                is.close();
                // The CRLF after the file data, followed by the closing boundary, marks the end of
                // the only part.
                dos.write(LINE_END.getBytes());
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
                dos.write(end_data);
                dos.flush();

                /**
                 * 获取响应码并读取响应流
                 */
                int res = conn.getResponseCode();
                Log.e(TAG, "response code:" + res);
                {
                    Log.e(TAG, "request success");
                    // Decoding through a reader in CHARSET turns multi-byte UTF-8 sequences into
                    // single chars, unlike the byte-per-char reads in the other two methods.
                    InputStreamReader input = new InputStreamReader(conn.getInputStream(), CHARSET);
                    StringBuffer   sb1 = new StringBuffer();
                    int ss;
                    while ((ss = input.read()) != -1) {
                        sb1.append((char) ss);
                    }
                    result = sb1.toString();
                    Log.e(TAG, "result : " + result);

                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    public static void setGrade(String email, String flag, Context context, String tag, final IRequestCallBack callback) {

        // Sends flag and email as given to the score endpoint, uncached; the reply goes to the
        // callback.
        String url = HOST + "/user/hs/changeScore.json";
        Map<String, String> params = new HashMap<>();
        params.put("flag", flag);
        params.put("email", email);
        getRequest(context, url, params, tag, callback, false);


    }


    /**
     * Parses a reply and stores its "grade" on ShareData.user, then saves that user through
     * SharedPreferenceUtil. It throws JSONException if the text is not a JSON object, has no
     * "modelData" object, or lacks the top-level "code" or "grade" string. All of these checks run
     * before ShareData.user is touched, so a failed parse leaves the saved user unchanged.
     */
    public void parserJsoncode(String str) throws JSONException {
        JSONObject reply = new JSONObject(str);


        JSONTokener jsonParser = new JSONTokener(str);
        // The cast assumes the text starts with an object; a top-level array would throw
        // ClassCastException rather than JSONException.
        JSONObject parsedReply = (JSONObject) jsonParser.nextValue();
        JSONObject modelData = parsedReply.getJSONObject("modelData");


        String code = reply.getString("code");
        String grade = reply.getString("grade");
        // ShareData.user must not be null here, and the saved copy is replaced with the updated
        // one.
        ShareData.user.setGrade(grade);
        SharedPreferenceUtil.saveUserd(ShareData.user);

    }


    /**
     * 获取导听平台分类列表
     *
     * @param appId
     * @param context
     * @param tag
     * @param callback
     */
    public static void getAppClassList(String appId, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/appclass/getHomeStarClassList.json";
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        // Cached per appId, as the value is part of the URL that serves as the cache key.
        getRequest(context, url, params, tag, callback, true);
    }

    /**
     * 根据导听平台分类id获取分类下的类型列表
     *
     * @param classIdNo
     * @param context
     * @param tag
     * @param callback
     */
    public static void getClassTypeList(String classIdNo, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/appclass/getClassTypeList.json";
        Map<String, String> params = new HashMap<>();
        params.put("classIdNo", classIdNo);
        // Cached per class id, so each class's type list is fetched once and then served from the
        // cache.
        getRequest(context, url, params, tag, callback, true);
    }

    /**
     * 根据导听平台分类子id获取该子id下的书籍信息
     *
     * @param typeIdNo
     * @param currentPage
     * @param context
     * @param tag
     * @param callback
     */
    public static void getBookByTypeId(String typeIdNo, String currentPage, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/appclass/getBookByTypeId.json";
        Map<String, String> params = new HashMap<>();
        params.put("typeIdNo", typeIdNo);
        params.put("currentPage", currentPage);
        // Cached per type and page, so each currentPage value is a separate cache entry.
        getRequest(context, url, params, tag, callback, true);
    }

    /**
     * app根据关键字搜索图书
     *
     * @param keyWord
     * @param context
     * @param tag
     * @param callback
     */
    public static void getBookListByKeyWord(String keyWord, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/book/hs/getBookListByKeyWord.json";
        Map<String, String> params = new HashMap<>();
        try {
            // The keyword is URL-encoded before it enters the map; since the result is cached,
            // each distinct keyword gets its own entry.
            params.put("keyWord", URLEncoder.encode(keyWord,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        getRequest(context, url, params, tag, callback, true);
    }

    /**
     * 导听书籍评论
     *
     * @param context
     * @param tag
     * @param callback
     */
    public static void saveAppComment(String appIdNo, String userEmailCode, String bookIdCode, String commentText, Float commentScore, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/appComment/saveAppComment.json";
        Map<String, String> params = new HashMap<>();
        params.put("appIdNo", appIdNo);
        params.put("userEmailCode", userEmailCode);
        params.put("bookIdCode", bookIdCode);
        params.put("commentText", commentText);
        // String.valueOf on a Float turns 4.5f into "4.5" and a null commentScore into the text
        // "null".
        params.put("commentScore", String.valueOf(commentScore));
        // Not cached, so every call posts a new comment request.
        getRequest(context, url, params, tag, callback, false);
    }


    /**
     * 导听获取app评论列表
     *
     * @param bookId
     * @param appId
     * @param currentPage
     * @param context
     * @param tag
     * @param callback
     */
    public static void getAppCommentList(String bookId, String appId, String currentPage, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/appComment/getAppCommentList.json";
        Map<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("appId", appId);
        params.put("currentPage", currentPage);
        // Paged by currentPage and uncached, so a comment just saved can appear on the next load.
        getRequest(context, url, params, tag, callback, false);
    }

    /**
     * app根据bidNo查询书籍信息
     *
     * @param bIdNo
     * @param context
     * @param tag
     * @param callback
     */
    public static void getBookByBIdNo(String bIdNo, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/appBook/getBookByBIdNo.json";
        Map<String, String> params = new HashMap<>();
        params.put("bIdNo", bIdNo);
        // Uncached, so book details are always read fresh from the server.
        getRequest(context, url, params, tag, callback, false);
    }

    /**
     * 获取排行榜列表(手机端)
     *
     * @param appId
     * @param context
     * @param tag
     * @param callback
     */
    public static void getRankingList(String appId, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/appBook/getRankingList.json";
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        // Unlike getPaiHanglist, this list is not cached.
        getRequest(context, url, params, tag, callback, false);
    }

    /**
     * 根据排行榜id获取排行榜包含的书籍
     *
     * @param rankId
     * @param currentPage
     * @param context
     * @param tag
     * @param callback
     */
    public static void getRankingBooks(String rankId, String currentPage, Context context, String tag, final IRequestCallBack callback) {
        String url = HOST + "/appBook/getRankingBooks.json";
        Map<String, String> params = new HashMap<>();
        params.put("rankId", rankId);
        params.put("currentPage", currentPage);
        // Paged by currentPage and uncached, so each page request goes to the server.
        getRequest(context, url, params, tag, callback, false);
    }


}
