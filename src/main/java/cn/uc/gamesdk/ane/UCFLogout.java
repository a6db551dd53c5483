/*
 * Lets ActionScript call the SDK's logout. Arguments are ignored, and any exception is printed and
 * not passed on.
 */
package cn.uc.gamesdk.ane;

import android.util.Log;

import cn.uc.gamesdk.UCGameSDK;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * 
 * 注销
 * 调用SDK的注销接口。
 * 
 */
public class UCFLogout implements FREFunction{
	private static final String TAG = "UCFLogout";
	
	@Override
	public FREObject call(final FREContext context, final FREObject[] args) {
		Log.d(TAG, "UCFLogout calling...");
		
		try {
			//调用注销接口
			UCGameSDK.defaultSDK().logout();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The logout outcome is not reported here, and null is returned either way.
		return null;
	}
}
