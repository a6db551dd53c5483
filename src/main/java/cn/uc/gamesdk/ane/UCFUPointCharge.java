/*
 * Starts a UPoint recharge from ActionScript and reports its outcome later. call reads the amount,
 * hands the SDK a listener bound to the calling context, and returns null at once. The listener
 * then sends the result back to ActionScript as a JSON status event.
 */
package cn.uc.gamesdk.ane;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.json.JSONObject;

/**
 * UPoint充值
 * 第一个参数为充值的面额，结果以状态事件回调给ActionScript。
 * 
 */
public class UCFUPointCharge implements FREFunction{
	private static final String TAG = "UCFUPointCharge";
	
	@Override
	public FREObject call(final FREContext context, final FREObject[] args) {
		Log.d(TAG, "UCFUPointCharge calling...");
		
		// args[0] must exist and hold an int. If it is missing or of another type, the error is
		// only printed and no charge starts.
		try{
			// 调用uPointCharge接口，第二个参数是充值的面额。
			UCGameSDK.defaultSDK().uPointCharge(context.getActivity(), args[0].getAsInt(), new Listener(context).uPointChargeListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Keeps the context so the callback, which may fire after call returns, can still dispatch to
	 * ActionScript.
	 */
	private class Listener {
		private FREContext context;
		public Listener(FREContext context) {
			this.context = context;
		}
		
		/**
		 * UPoint充值回调
		 */
		public UCCallbackListener<String> uPointChargeListener = new UCCallbackListener<String>() {
			@Override
			public void callback(int code, String msg) {
				Log.d(TAG, "Received upoint charge event: code=" + code + ", msg=" + msg);
				
				try {
					// For example, code 0 and msg "ok" become a status event whose code string is
					// JSON with callbackType UPointCharge, code 0 and data "ok", and whose level
					// is empty.
					JSONObject jobj = new JSONObject();
					jobj.put("callbackType", "UPointCharge");
					jobj.put("code", code);
					jobj.put("data", msg);
		         
					// callback to ActionScript
					if( context != null ) 
						context.dispatchStatusEventAsync(jobj.toString(), "");
					else
						Log.d(TAG, "dispatchStatusEventAsync canceled: context is null");
				}
				catch(Throwable e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		};
	}
}
