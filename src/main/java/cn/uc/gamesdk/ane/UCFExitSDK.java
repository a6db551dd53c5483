/*
 * Lets ActionScript trigger the SDK's exit call. Arguments are ignored, any exception is printed
 * instead of rethrown, and null is returned.
 */
package cn.uc.gamesdk.ane;

import android.util.Log;

import cn.uc.gamesdk.UCGameSDK;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * 退出UC平台
 * 调用SDK的退出接口。
 */
public class UCFExitSDK implements FREFunction{
	private static final String TAG = "UCFExitSDK";
	
	@Override
	public FREObject call(final FREContext context, final FREObject[] args) {
		Log.d(TAG, "UCFExitSDK calling...");
		
		try {
			//调用退出插件接口
			UCGameSDK.defaultSDK().exitSDK();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null comes back whether or not the exit succeeded.
		return null;
	}
}
