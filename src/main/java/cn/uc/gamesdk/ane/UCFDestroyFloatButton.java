/*
 * Lets ActionScript remove the SDK's floating button. It passes the calling context's activity to
 * the SDK, prints any exception instead of passing it on, and returns null.
 */
package cn.uc.gamesdk.ane;

import android.util.Log;

import cn.uc.gamesdk.UCGameSDK;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * 销毁浮动按钮.
 * 删除浮动按钮接口:public void destoryFloatButton(Activity aActivity);
 **/
public class UCFDestroyFloatButton implements FREFunction{
	private static final String TAG = "UCFDestroyFloatButton";
	
	@Override
	public FREObject call(final FREContext context, final FREObject[] aArgs) {
		Log.d(TAG, "UCFDestroyFloatButton calling...");
		
		try {
			// 销毁浮动按钮
			UCGameSDK.defaultSDK().destoryFloatButton(context.getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// ActionScript gets nothing back, so a failure shows up only in the log.
		return null;
	}
}
