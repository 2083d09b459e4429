/*
 * Base class for API calls. init stores the activity, config and base URL in static fields, asks
 * the UI thread to create the shared handler, and builds a version string from a bundled build
 * number. A subclass's doExecute calls sendRequest, which adds the session header and version
 * parameter before HttpHelper starts the call. The HTTP callback decodes and parses the body, then
 * posts a ResponseTask to the handler. That task fills in the result fields and calls
 * parseResponse and then onSuccess or onFailure, so init must run before any request.
 */
package net.ixvatro.sqmk.android.lib.request;

import android.app.Activity;
import android.os.Handler;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixvatro.sqmk.android.lib.IXVATROApplication;
import net.ixvatro.sqmk.android.lib.constants.HeaderKeys;
import net.ixvatro.sqmk.android.lib.constants.ParamKeys;
import net.ixvatro.sqmk.android.lib.manager.SdkConfig;
import net.ixvatro.sqmk.android.lib.network.StreamUtil;
import net.ixvatro.sqmk.android.lib.network.http.HttpCallback;
import net.ixvatro.sqmk.android.lib.network.http.HttpException;
import net.ixvatro.sqmk.android.lib.network.http.HttpHelper;
import net.ixvatro.sqmk.android.lib.constants.Messages;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * API呼び出し用の基本処理クラス
 */
public abstract class ApiRequest implements HttpCallback{
  
  //********************************************************
  //  class fields
  //********************************************************
  
  static Handler handler;
  
  /**
   * Package-visible so InitHandlerTask can read it to build the handler.
   */
  static Activity activity;
  private static SdkConfig manager;
  /**
   * Sent as a header by sendRequest when non-null. createParamList takes its session id from the
   * config instead.
   */
  private static String sessionId = null;
  private static String clientInfo = null;
  private static String appVersion = null;
  /**
   * Appended to every request URL by sendRequest.
   */
  private static String versionParam = null;
  private static String baseUrl = null;
  
  //********************************************************
  //  instance fields
  //******************************************************** 
  
  HttpException listener;
  
  /**
   * These result fields are written directly by ResponseTask.
   */
  String resultMessage;
  boolean succeeded;
  int resultCode;
  String message;
  private boolean requesting;
  
  
  //********************************************************
  //  methods
  //******************************************************** 
  
  protected static String getBaseUrl() {
    return baseUrl;
  }
  
  /**
   * Returns null when response is null, the key is missing (the JSONException is caught), or the
   * value is the text "null". Otherwise every <br> tag, in any letter case, becomes a newline; for
   * example "a<BR>b" becomes "a\nb".
   */
  public static String getJsonString(JSONObject response, String param) {
    String s = null;
    try {
      String str = null;
      if (response != null) {
        str = response.getString(param);
      }
      if (str != null) {
        if (!str.equals("null")) {
          s = str.replaceAll("<[Bb][Rr]>", "\n");
        }
      } else {
        s = str;
      }
    } catch (JSONException e) {
    }
    return s;
  }
  
  /*
   * アプリケーションの情報を登録する。
   */
  public static void init(Activity _activity, SdkConfig _manager, String url) {
    activity = _activity;
    manager = _manager;
    baseUrl = url;
    
    // Handlerの初期化
    activity.runOnUiThread(new InitHandlerTask());
    
    // Stays 0 if the resource is missing or not a number.
    long ct = 0L;
    try {
      InputStream stream = activity.getClass().getResourceAsStream("/net/ixvatro/sqmk/android/lib/res/ct.inf");
      String str = StreamUtil.readString(stream, "ISO-8859-1");
      ct = Long.valueOf(str).longValue();
    } catch (Exception e) {
      IXVATROApplication.printStackTrace(activity, e);
    }
    
    // With ct 42, appVersion is "GP.1.1.1.42" and versionParam is that value after the language
    // key and "=".
    appVersion = String.format("%s.%d", "GP.1.1.1", ct);
    versionParam = String.format("%s=%s", ParamKeys.keyLanguage, appVersion);
  }
  
  /**
   * Gives -1 for a missing, null or non-numeric value, since parseInt rejects those and the
   * exception is caught.
   */
  public static int getJsonInt(JSONObject response, String param) {
    int num = -1;
    try {
      num = Integer.parseInt(getJsonString(response, param));
    } catch (Exception e) {}
    return num;
  }
  
  /*
   * アプリ共通のパラメータを付加したリストを作成する。
   * 
   * @param apiId 先頭に追加する値
   * @return 生成したパラメータリスト
   */
  protected static List createParamList(String apiId) {
    // Order is fixed: apiId first, then the config's session id, then the app key.
    List params = new ArrayList();
    params.add(apiId);
    params.add(manager.getSessionId());
    params.add(manager.getAppKey());
    return params;
  }
  
  /*
   * セッションIDの保持。
   */
  protected static void setSessionId(String s) {
    sessionId = s;
  }
  
  protected static void setClientInfo(String s) {
    clientInfo = s;
  }
  
  // getterメソッド
  public static Activity getActivity() {
    return activity;
  }
  
  public static SdkConfig getManager() {
    return manager;
  }
  
  public static String getSessionId() {
    return sessionId;
  }
  
  public static String getClientInfo() {
    return clientInfo;
  }
  
  public static Handler getHandler() {
    return handler;
  }
  
  /**
   * Failure defaults (code 9, connection-failed message), so any path that never marks success
   * reports failure.
   */
  void resetState() {
    this.resultMessage = Messages.getConnectionFailed();
    this.succeeded = false;
    this.resultCode = 9;
    this.requesting = false;
  }
  
  /*
   * 通信中でなければtrue
   */
  public final boolean isFinished() {
    return !requesting;
  }
  
  /*
   * 通信中のリクエストを終了する
   */
  public final void cancel() {
    // Only clears the requesting flag here.
    requesting = false;
  }
  
  /*
   * 失敗時の初期値に戻す
   */
  public final void reset() {
    resetState();
  }
  
  @Override
  public final void onResult(InputStream inputStream, HttpException e) {
    // The HTTP error, if any, is kept in listener; when it is non-null, ResponseTask marks the
    // call failed.
    requesting = false;
    listener = e;

    String body = StreamUtil.readString(inputStream, "UTF-8");

    try {
      body = URLDecoder.decode(body, "UTF-8");
      // Carriage returns are dropped and newlines become <br>, which getJsonString turns back; for
      // example "a\r\nb" becomes "a<br>b" and then "a\nb".
      body = body.replace("\r", "");
      body = body.replace("\n", "<br>");
    } catch (UnsupportedEncodingException e1) {
      IXVATROApplication.printStackTrace(this, e1);
    }

    JSONObject response = null;
    try {
      // A body that is not JSON leaves response null, and ResponseTask then keeps the failure
      // defaults.
      response = new JSONObject(body);
    } catch (JSONException e2) {}

    ResponseTask hander = new ResponseTask(this);
    hander.response = response;
    // Hands the result to the main looper through the handler, which InitHandlerTask must have
    // created by now.
    handler.post(hander);
  }

  
  
  
  /*
   * HTTP通信開始
   */
  protected final void sendRequest(String params) {
    Map headers = new HashMap();
    if (sessionId != null) {
      List values = new ArrayList();
      values.add(sessionId);
      headers.put(HeaderKeys.keySessionId, values);
    }
    // "api/x" becomes "api/x?" plus versionParam, and "api/x?a=1" becomes "api/x?a=1&" plus
    // versionParam.
    if (params.indexOf("?") >= 0) {
      params = params + "&" + versionParam;
    } else {
      params = params + "?" + versionParam;
    }
    HttpHelper.startRequest(params, headers, this, activity);
    requesting = true;
  }
  
  /**
   * Chooses the hook from succeeded, as left by ResponseTask and parseResponse, and returns that
   * same flag.
   */
  protected boolean onResult(JSONObject response) {
    if (succeeded) {
      onSuccess();
    } else {
      onFailure();
    }
    return succeeded;
  }
  
  /*
   * デフォルトの成功処理
   */
  protected final void setSuccess() {
    // Lets a subclass mark success inside parseResponse, clearing the code and both messages.
    this.succeeded = true;
    if (this.succeeded) {
      this.resultCode = 0;
      this.message = "";
      this.resultMessage = "";
    }
  }
  
  /*
   * レスポンスパース処理(サブクラスによってに実装し、必要な値をセット)
   * 
   * @param response 取得した応答
   */
  protected abstract boolean parseResponse(JSONObject response);
  
  /*
   * 処理の実行
   */
  public void execute() {
    // Failure defaults are set before each run. Any exception from doExecute is rethrown as
    // ApiRequestException with the original as its cause, which compiles without a throws clause
    // only because that type is unchecked.
    resetState();
    try {
      doExecute();
    } catch (Exception e) {
      IXVATROApplication.printStackTrace(this, e);
      ApiRequestException exception = new ApiRequestException(this);
      exception.initCause(e);
      throw exception;
    }
  }
  
  /**
   * Expected to build the request string and call sendRequest.
   */
  abstract protected void doExecute();
  
  protected void onSuccess() {}
  
  protected void onFailure() {}
  
  /*
   * 成功したか否か調べる
   */
  public final boolean isSucceeded() {
    return succeeded;
  }
  
  /*
   * エラーがある場合、エラーのメッセージを取得する
   */
  public final String getResultMessage() {
    return resultMessage;
  }
  
  /*
   * エラーがある場合、エラーのコードを取得する
   */
  public final int getResultCode() {
    return resultCode;
  }
}
