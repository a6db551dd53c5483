/*
 * Fetches the current account's session id from the SDK and wraps it as an FREObject for
 * ActionScript.
 */
package cn.uc.gamesdk.ane;

import android.util.Log;

import cn.uc.gamesdk.UCGameSDK;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * 获取帐号的sid
 * 出错时返回null。
 */
public class UCFGetSid implements FREFunction{
	private static final String TAG = "UCFGetSid";
	
	@Override
	public FREObject call(final FREContext context, final FREObject[] args) {
		Log.d(TAG, "UCFGetSid calling...");
		
		// Stays null if getSid or the wrapping throws, so ActionScript receives null on error.
		FREObject sid = null;
		try {
			// 账号会话管理
			sid = FREObject.newObject(UCGameSDK.defaultSDK().getSid());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return sid;
	}
}
