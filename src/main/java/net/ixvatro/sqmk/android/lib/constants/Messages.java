/*
 * Supplies user-facing texts as static strings that are chosen once, when the class is
 * initialised, from the JVM default locale: Japanese texts for exactly Locale.JAPAN and English
 * texts otherwise. The fields are public and non-final, so any code can overwrite them, and the
 * getters return whatever value is current.
 */
package net.ixvatro.sqmk.android.lib.constants;

import java.util.Locale;

public
final class Messages {

	public static String connectionFailed;
	public static String invalidReturnValue;
	public static String apiError;
	public static String maintenanceMessage;

	public static String appTitle;
	public static String informationTitle;
	public static String errorTitle;
	public static String closeButton;
	public static String yesButton;
	public static String noButton;

	static {
		// Locale.JAPAN is ja_JP, so a default locale of plain ja, or ja with another country,
		// falls to the English branch. A locale change after the class has loaded is not picked
		// up.
		if (Locale.JAPAN.equals(Locale.getDefault())) {
			// 日本語環境におけるメッセージを指定.
			connectionFailed = "通信に失敗しました";
			invalidReturnValue = "不正な戻り値です";
			apiError = "API エラーです";
			maintenanceMessage = "メンテナンス中です\nしばらくしてからもう一度お試しください";

			appTitle = "EXAMPLE SHOP";
			informationTitle = "インフォメーション";
			errorTitle = "エラー";
			closeButton = "閉じる";
			yesButton = "はい";
			noButton = "いいえ";
		} else {
			// 英語環境におけるメッセージを指定.
			connectionFailed = "Connection failed";
			invalidReturnValue = "Invalid return value";
			apiError = "API error";
			maintenanceMessage = "Under a maintenance.\nAfter a while, please try again.";

			appTitle = "EXAMPLE SHOP";
			informationTitle = "Information";
			errorTitle = "Error";
			closeButton = "Close";
			yesButton = "Yes";
			noButton = "No";
		}
	}

	public static final String getConnectionFailed()
	{
		return connectionFailed;
	}

	public static final String getInvalidReturnValue()
	{
		return invalidReturnValue;
	}

	public static final String getApiError()
	{
		return apiError;
	}

	public static final String getMaintenanceMessage()
	{
		return maintenanceMessage;
	}

	public static final String getCloseButton()
	{
		return closeButton;
	}
}
