package net.ixvatro.sqmk.android.lib.request;

/*
 * リクエスト処理の例外
 */
public class RequestException extends RuntimeException {
}
