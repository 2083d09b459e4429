/*
 * An unchecked request failure that carries the ApiRequest it concerns, readable through
 * getRequest. Nothing here stops that request from being null.
 */
package net.ixvatro.sqmk.android.lib.request;

/*
 * API呼び出し失敗の例外
 */
public class ApiRequestException extends RequestException {

  private final ApiRequest request;

  public ApiRequestException(ApiRequest request) {
    this.request = request;
  }

  public final ApiRequest getRequest() {
    return request;
  }
}
