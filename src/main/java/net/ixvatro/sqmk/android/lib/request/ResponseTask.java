/*
 * Runs on the main looper with the JSON that the HTTP callback parsed. It first resets the owner
 * to its failure defaults, then copies the status code and brand message into it and picks a
 * result message by status. Last, it lets the owner's parseResponse decide between onResult and
 * onFailure.
 */
package net.ixvatro.sqmk.android.lib.request;

import net.ixvatro.sqmk.android.lib.constants.Messages;
import net.ixvatro.sqmk.android.lib.constants.ParamKeys;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Httpレスポンス受信ハンドラクラス
 */
final class ResponseTask implements Runnable {
  
  private final ApiRequest owner;
  public JSONObject response;
  
  ResponseTask(ApiRequest owner) {
    this.owner = owner;
  }
  
  @Override
  public final void run() {
    JSONObject response = this.response;
    // Starts from failure defaults, which also clears the requesting flag.
    owner.resetState();
    if (response != null) {
      try {
        // A missing or non-integer status throws JSONException and is handled as an invalid return
        // value.
        int r = response.getInt(ParamKeys.keyStatus);
        owner.resultCode = r;
        owner.message = ApiRequest.getJsonString(response, ParamKeys.keyBrand);
        
        // 結果コードに合わせて、メッセージを設定
        switch (r) {
          case 0 /* 実行OK */:
            owner.succeeded = true;
            owner.resultMessage = "";
            break;
            
          // Shows the server's message during maintenance and falls back to a stock text when it
          // is absent.
          case 6 /* メンテ中 */:
            owner.resultMessage = owner.message;
            if (owner.resultMessage == null) {
              owner.resultMessage = Messages.getMaintenanceMessage();
            }
            break;
            
          case 9 /* 実行NG */:
            owner.resultMessage = Messages.getApiError();
            break;
            
          case -1 /* 通信エラー */:
            owner.resultMessage = Messages.getConnectionFailed();
            break;
            
          // Other codes keep the connection-failed message and unsuccessful state set by
          // resetState.
          default:
            break;
        }
      } catch (JSONException e) {
        owner.resultMessage = Messages.getInvalidReturnValue();
        owner.succeeded = false;
        owner.resultCode = 9;
      }
    }
    // A transport error marks the call failed even when the status was 0.
    if (owner.listener != null) {
      // 通信失敗
      owner.succeeded = false;
    }
    // If parseResponse returns false, onResult is skipped and onFailure is called directly.
    if (owner.parseResponse(response)) {
      owner.onResult(response);
    } else {
      owner.onFailure();
    }
  }
}
