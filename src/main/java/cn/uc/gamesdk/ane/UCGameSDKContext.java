/*
 * Exposes five SDK calls to ActionScript under fixed string keys. getFunctions creates new
 * function objects and a new map on every call, so callers must look functions up by these exact
 * names; a name not listed gets null from the map. dispose releases nothing.
 */
package cn.uc.gamesdk.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * ANE上下文，向ActionScript提供SDK的函数
 */
public class UCGameSDKContext extends FREContext {

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put("getSid", new UCFGetSid());
		functions.put("logout", new UCFLogout());
		functions.put("exitSDK", new UCFExitSDK());
		functions.put("destroyFloatButton", new UCFDestroyFloatButton());
		functions.put("uPointCharge", new UCFUPointCharge());
		return functions;
	}

	@Override
	public void dispose() {
	}
}
