/*
 * Exposes the SDK's public calls through one lazily created instance. Most methods check the
 * listener, pack arguments into a Bundle, look up the IDispatcher that DispatcherRegistry holds
 * for a Commands value, and forward the call with invoke. initSDK must run first. It copies
 * settings into SharedVars, builds the dispatchers on a background thread, and then invokes
 * InitSdk on the main handler. When no dispatcher is registered for a command, the method logs a
 * warning and, if it has a listener, calls back -10 instead of forwarding. Calls whose dispatcher
 * answers with JSON wrap the caller's listener in an adapter that turns a status 0 payload into
 * VipInfo, UCFriendList or OrderInfo.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.uc.gamesdk.ui.LoginLayoutMode;
import cn.uc.gamesdk.loader.DispatcherRegistry;
import cn.uc.gamesdk.common.SharedVars;
import cn.uc.gamesdk.log.SdkLogger;
import cn.uc.gamesdk.util.JsonValues;
import cn.uc.gamesdk.util.StringUtils;
import cn.uc.gamesdk.iface.Commands;
import cn.uc.gamesdk.iface.IDispatcher;
import cn.uc.gamesdk.info.ExInfo;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;
import cn.uc.gamesdk.info.PrivilegeInfo;
import cn.uc.gamesdk.info.UCFriendInfo;
import cn.uc.gamesdk.info.UCFriendList;
import cn.uc.gamesdk.info.VipInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏SDK入口<br>
 * 各接口通过对应命令的分发器执行；未初始化时分发器为空，接口记录日志并按需回调-10。
 */
public class UCGameSDK {
	
    //Log用
    private static final String CLASS_NAME = "UCGameSDK";

    /**
     * Source tag passed to SdkLogger.init when initSDK starts logging.
     */
    private static final String LOG_SRC = "sdk";

    /**
     * Set on the first defaultSDK call and never cleared in this class, so every later caller
     * shares the same log level and login face type fields.
     */
    private static UCGameSDK _instance = null;
    
    // 横竖屏参数
    private static UCOrientation mOrientation = UCOrientation.PORTRAIT;
    
    // CP设置默认UCID
    private static int defaultUcid = 0;

    // 调试配置参数
    private static Bundle debugConfig = new Bundle();

    // SDK 日志等级
    private UCLogLevel ucLogLevel = null;
    
    //cp是否选择登录UI类型
    private UCLoginFaceType loginFaceType = UCLoginFaceType.USE_WIDGET;
    
    /**
     * 私有构造函数，防止该实例被除此之外的方式实例化。
     */
    private UCGameSDK() {
    }
    
    /**
     * 获取相关实例对象
     * 
     * @return UC游戏SDK的实例
     */    
    public synchronized static UCGameSDK defaultSDK() {
        // The method is static synchronized, so two threads making the first call together still
        // create only one instance.
        if (UCGameSDK._instance == null) {
            UCGameSDK._instance = new UCGameSDK();
        }
        return UCGameSDK._instance;
    }

    /**
     * 绑定游客账号<br/>
     * 
     * @param listener
     * @throws UCCallbackListenerNullException
     */
	public void bindGuest(UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		// Logs under the tag "activateGuest" rather than the method name.
		SdkLogger.debug("activateGuest", "enter", "");
        
        // The null check comes before the dispatcher lookup, so a null listener throws even when
        // the SDK is not initialized.
        if (listener == null) {
            throw new UCCallbackListenerNullException("游客激活侦听器 (listener) 为空！");
        }

		IDispatcher pr = DispatcherRegistry.getInstance().getDispatcher(Commands.BindGuest);

		if (pr == null) {
			SdkLogger.warn(CLASS_NAME, "bindGuest",
					"尚未初始化，不能调用bindGuest接口");
            // Unlike createFloatButton, this not-initialized callback carries a message string
            // rather than null.
            listener.callback(-10, "尚未初始化，不能调用bindGuest接口");
			return;
		}

        // No parameters or activity are needed; the dispatcher reports its outcome through the
        // caller's listener.
        pr.invoke(Commands.BindGuest, null, null, listener);
	}
    
    /**
     * 显示悬浮按钮<br/>
     * 控制一个悬浮按钮是否显示。<br/>
     * 
     * @param activity
     * @param x x位置
     * @param y y位置
     * @param visible 是否显示
     * @throws UCCallbackListenerNullException
     */
	public void showFloatButton(Activity activity, double x, double y, boolean visible)
			throws UCCallbackListenerNullException {
		// There is no listener here, so a call before initialization only logs and returns.
		IDispatcher pr = DispatcherRegistry.getInstance().getDispatcher(Commands.ShowFloatButton);

		if (pr == null) {
			SdkLogger.warn(CLASS_NAME, "showFloatButton",
					"尚未初始化，不能调用showFloatButton接口");
			return;
		}

		// The dispatcher reads the position and visibility under the keys x, y and visible.
		Bundle b = new Bundle();
		b.putDouble("x", x);
		b.putDouble("y", y);
		b.putBoolean("visible", visible);
		
        // The activity goes in the third argument, which most commands in this class leave null.
        pr.invoke(Commands.ShowFloatButton, b, activity, null);
	}
    
    /**
     * 创建悬浮按钮<br/>
     * 
     * @param activity
     * @param listener
     * @throws UCCallbackListenerNullException 
     * @throws UCFloatButtonCreateException 
     */
    public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException, UCFloatButtonCreateException {

        // Checked before the lookup, so a missing listener throws whether or not the SDK is
        // initialized.
        if (listener == null) {
            throw new UCCallbackListenerNullException("SDK界面消息侦听器 (sdkListener) 为空！");
        }

		IDispatcher pr = DispatcherRegistry.getInstance().getDispatcher(Commands.CreateFloatButton);

		if (pr == null) {
			SdkLogger.warn(CLASS_NAME, "createFloatButton",
					"尚未初始化，不能调用createFloatButton接口");
            // The not-initialized result is -10 with null data.
            listener.callback(-10, null);
			return;
		}

        pr.invoke(Commands.CreateFloatButton, null, activity, listener);
    }

    /**
     * 销毁悬浮按钮<br/>
     * 
     * @param activity
     */
    public void destoryFloatButton(Activity activity) {

		// With no listener, a call before initialization only produces the warning logged below.
		IDispatcher pr = DispatcherRegistry.getInstance().getDispatcher(Commands.DestroyFloatButton);

		if (pr == null) {
			SdkLogger.warn(CLASS_NAME, "destroyFloatButton",
					"尚未初始化，不能调用destroyFloatButton接口");
			return;
		}

        pr.invoke(Commands.DestroyFloatButton, null, activity, null);
    }

    /**
     * 进入指定业务页<br/>
     * <br/>
     * 
     * 按业务唯一标识请求业务页。<br/>
     * 
     * 回调列表如下：
     * <li>-10 初始化未完成<br/>
     * 
     * 
     * @param context
     * @param business
     *            业务key
     * @param listener
     * @throws UCCallbackListenerNullException
     */
	public void enterUI(Context context, String business,
			UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
        // The business key itself is used as the log tag.
        SdkLogger.debug(business, "enter", "");
        // Used only in the exception text; for business "x" it becomes the label followed by "(x
        // )", including the space before the closing bracket.
        String businessName = "业务(" + business + " )";

        if (listener == null) {
            throw new UCCallbackListenerNullException(businessName
                    + "回调侦听器（listener）为空！");
        }

        // The business key is the only request field and travels under the key "business".
        Bundle reqInfo = new Bundle();
        reqInfo.putString("business", business);
        
        IDispatcher pr = DispatcherRegistry.getInstance().getDispatcher(Commands.EnterUI);
        if (pr == null) {
        	SdkLogger.warn(CLASS_NAME, "enterUI", "尚未初始化，不能调用enterUI接口");
        	listener.callback(-10,"尚未初始化，请初始化后再调用enterUI接口");
        	return;
        }
        
        // The outcome of opening the page reaches the caller through the listener; no result
        // bundle is read.
        pr.invoke(Commands.EnterUI, reqInfo, null, listener);
        
    }

    /**
     * 进入用户中心<br/>
     * 
     * @param context
     * @param listener
     * @throws UCCallbackListenerNullException
     */
    public void enterUserCenter(Context context, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        // Logs under the tag "userCenter".
        SdkLogger.debug("userCenter", "enter", "");

        if (listener == null) {
            throw new UCCallbackListenerNullException(
                    "九游社区回调侦听器（listener）为空！");
        }
		// Runs before the dispatcher lookup, so the session registry is initialized with the
		// application context even when the call ends on the -10 path.
		SessionRegistry.getInstance().init(context.getApplicationContext());
        
        IDispatcher pr = DispatcherRegistry.getInstance().getDispatcher(Commands.EnterUserCenter);
        if (pr == null) {
        	SdkLogger.warn(CLASS_NAME, "enterUserCenter", "尚未初始化，不能调用enterUserCenter接口");
        	listener.callback(-10,null);
        	return;
        }

        // The command takes no parameters; the listener receives the result.
        pr.invoke(Commands.EnterUserCenter, null, null, listener);

    }

    /**
     * 进入用户中心<br/>
     * @deprecated
     * @param context
     * @param listener
     * @param cpInfo 不再使用
     * @throws UCCallbackListenerNullException
     */
	@Deprecated
	public void enterUserCenter(Context context,
			UCCallbackListener<String> listener, ExInfo cpInfo)
			throws UCCallbackListenerNullException {
        // Delegates to the two-argument overload, and cpInfo is never read.
        this.enterUserCenter(context, listener);
    }

    /**
     * 退出SDK<br/>
     */
    public void exitSDK() {
		// Without a dispatcher, exitSDK only logs, because there is no listener to notify.
		IDispatcher pr = DispatcherRegistry.getInstance().getDispatcher(Commands.ExitSdk);
		
		if (pr == null) {
			SdkLogger.warn(CLASS_NAME, "exitSDK", "尚未初始化，不能调用exitSDK接口");
			return;
		}

        pr.invoke(Commands.ExitSdk, null, null, null);

    }

    /**
     * 服务器验证当前用户时需要的重要参数<br/>
     * <br/>
     * 
     * @return sid，未初始化时为null，获取失败时为空字符串
     */
    public String getSid() {
		// A null return means not initialized, which callers can tell apart from the empty string
		// returned for a failed lookup.
		IDispatcher pr = DispatcherRegistry.getInstance().getDispatcher(Commands.GetSid);
		
		if (pr == null) {
			SdkLogger.warn(CLASS_NAME, "getsid", "尚未初始化，不能调用getsid功能");
			return null;
		}

        Bundle r = pr.invoke(Commands.GetSid, null, null, null);
        
        String sid = "";
        
        // Only status 0 copies the sid; any other status, such as -2, leaves the result as the
        // empty string.
        switch (r.getInt("status")) {
		case 0: // 成功
			sid = r.getString("sid");
			break;
		}

        return sid;
    }

    /**
     * 获取会员信息<br/>
     * <p>
     * 初始化完成前调用此函数，传入的回调listener中statuscode是-10；<br/>
     * </p>
     * 
     * @param context
     * @param listener
     * @throws UCCallbackListenerNullException
     */
	@Deprecated
	public void getVipInfo(Context context, UCCallbackListener<VipInfo> listener)
			throws UCCallbackListenerNullException {
	    // Kept for older callers; it forwards unchanged to getUCVipInfo.
	    getUCVipInfo(context, listener);
    }

    /**
     * 获取会员信息<br/>
     * <p>
     * 初始化完成前调用此函数，传入的回调listener中statuscode是-10；<br/>
     * </p>
     * 
     * @param context
     * @param listener
     * @throws UCCallbackListenerNullException
     */
    public void getUCVipInfo(final Context context, final UCCallbackListener<VipInfo> listener)
            throws UCCallbackListenerNullException {
            // Logs under the tag "getUCVipInfo".
            SdkLogger.debug("getUCVipInfo", "enter", "");

            if (listener == null) {
                throw new UCCallbackListenerNullException("是否会员接口回调侦听器（listener）为空！");
            }
            // Adapter that turns the dispatcher's JSONObject into a VipInfo before calling the
            // caller's listener.
            UCCallbackListener<JSONObject> taskListener = new UCCallbackListener<JSONObject>() {
                @Override
                public void callback(int statuscode, JSONObject data) {
                    switch (statuscode) {
                    case 0:
                    	VipInfo vipInfo = new VipInfo();
    					ArrayList<PrivilegeInfo> privilegeList = new ArrayList<PrivilegeInfo>();
                    	// Defaults keep the object filled when fields are missing: status and
                    	// grade become 0, and both validity strings become empty.
                    	int status = JsonValues.getInt(data, "status", 0);
                    	//获取用户的会员信息
                    	JSONObject cmbInfo = JsonValues.getJsonObject(data, "cmbInfo", null);
                    	int grade = JsonValues.getInt(cmbInfo,"grade" , 0);
                    	String validFrom = JsonValues.getString(cmbInfo, "validFrom", "");
                    	String validTo = JsonValues.getString(cmbInfo, "validTo", "");
                    	vipInfo.setGrade(grade);
                    	vipInfo.setValidFrom(validFrom);
                    	vipInfo.setValidTo(validTo);
                    	//获取用户的特权列表
                    	JSONArray privArray = JsonValues.getJsonArray(data, "privs", null);
                    	// With no "privs" array the list stays empty rather than null, so callers
                    	// always receive a list on success.
                    	if(privArray != null){
                    		for(int i=0;i<privArray.length();i++){
                    			JSONObject jsonObject = null;
								try {
									// An entry that is not an object is skipped after its stack
									// trace is printed; the remaining entries are still read.
									jsonObject = privArray.getJSONObject(i);
								} catch (JSONException e) {
									e.printStackTrace();
									continue;
								}
    	                    	String pId = JsonValues.getString(jsonObject, "pId", "");
    	                    	int enjoy = JsonValues.getInt(jsonObject, "enjoy", 0);
    	                    	PrivilegeInfo privilegeInfo = new PrivilegeInfo();
    	                    	privilegeInfo.setpId(pId);
    	                    	privilegeInfo.setEnjoy(enjoy);
    	                    	privilegeList.add(privilegeInfo);
                    		}
                    	}
                    	vipInfo.setPrivilegeList(privilegeList);
                    	vipInfo.setStatus(status);
                        // Reached only with status 0, so the listener sees 0 together with the
                        // filled VipInfo.
                        listener.callback(statuscode, vipInfo);
                        break;
    				default:
    	                // Any non-zero status is passed through unchanged with null data.
    	                listener.callback(statuscode, null);
                    break;
    				}
                }
            };
    		// The adapter is built before this lookup, but the not-initialized path calls the
    		// caller's listener directly and skips the adapter.
    		IDispatcher pr = DispatcherRegistry.getInstance().getDispatcher(Commands.GetUCVipInfo);
    		
    		if (pr == null) {
    			SdkLogger.warn(CLASS_NAME, "getUCVipInfo", "尚未初始化，不能调用getUCVipInfo接口");
    			listener.callback(-10,null);
    			return;
    		}

            // The adapter goes to the dispatcher, so the caller's listener is called only after
            // the JSON has been converted.
            pr.invoke(Commands.GetUCVipInfo, null, null, taskListener);

    }
    /**
     * 是否会员<br/>
     * <p>
     * 初始化完成前调用此函数，传入的回调listener中statuscode是-10；<br/>
     * </p>
     * 
     * @param context
     * @param listener
     * @throws UCCallbackListenerNullException
     */
	@Deprecated
	public void isVip(Context context, UCCallbackListener<Boolean> listener)
			throws UCCallbackListenerNullException {
	    // Kept for older callers; it forwards unchanged to isUCVip.
	    isUCVip(context, listener);
	}
	/**
	 * 是否会员<br/>
     * <p>
     * 初始化完成前调用此函数，传入的回调listener中statuscode是-10；<br/>
     * </p>
     * 
	 * @param context
	 * @param listener
	 * @throws UCCallbackListenerNullException
	 */
    public void isUCVip(Context context, UCCallbackListener<Boolean> listener)
            throws UCCallbackListenerNullException {
            // Logs under the tag "isUCVip".
            SdkLogger.debug("isUCVip", "enter", "");

            if (listener == null) {
                throw new UCCallbackListenerNullException("是否会员接口回调侦听器（listener）为空！");
            }

    		// No adapter is used here: the dispatcher's Boolean result goes straight to the
    		// caller's listener.
    		IDispatcher pr = DispatcherRegistry.getInstance().getDispatcher(Commands.IsUCVip);
    		
    		if (pr == null) {
    			SdkLogger.warn(CLASS_NAME, "isUCVip", "尚未初始化，不能调用isUCVip接口");
    			listener.callback(-10, null);
    			return;
    		}

            // The command takes no parameters.
            pr.invoke(Commands.IsUCVip, null, null, listener);

    }

    /**
     * 获取用户的好友关系<br/>
     * <br/>
     * 
     * @param pageIndex 页索引<br/>
     * @param pageSize 页长度<br/>
     * @param type 类型<br/>
     * @param listener 回调接口<br/>
     * @throws UCCallbackListenerNullException 回调接口为空<br/>
     */
    public void getUCZoneFriendList(Context context, int pageIndex, int pageSize,int type,
        final UCCallbackListener<UCFriendList> listener) throws UCCallbackListenerNullException {
        // Logs under the tag "getUCZoneFriendList".
        SdkLogger.debug("getUCZoneFriendList", "enter", "");

        if (listener == null) {
            throw new UCCallbackListenerNullException(
                    "好友关系回调侦听器（listener）为空！");
        }

    	// Adapter that turns the JSON page into a UCFriendList of UCFriendInfo entries that each
    	// carry only a ucid.
    	UCCallbackListener<JSONObject> taskListener = new UCCallbackListener<JSONObject>() {
			@Override
			public void callback(int statuscode, JSONObject data) {
				switch (statuscode) {
				case 0:
					try {
						ArrayList<UCFriendInfo> entityList = new ArrayList<UCFriendInfo>();
						// getJSONArray throws if "ucid" is missing or not an array; the catch
						// below then reports -2.
						JSONArray jsonArray = data.getJSONArray("ucid");
						for(int i=0,length=jsonArray.length();i<length;i++){
							int ucId = jsonArray.getInt(i);
							UCFriendInfo friendInfo = new UCFriendInfo();
							friendInfo.setUcid(ucId);
							entityList.add(friendInfo);
						}
						// totalCount is read as the server sends it, so it can exceed the number
						// of entries on this page.
						int totalCount = data.getInt("totalCount");
						UCFriendList ucfriendList = new UCFriendList();
						ucfriendList.setEntityList(entityList);
						ucfriendList.setTotalCount(totalCount);
						// The list's own status is set to 0 on this success path only.
						ucfriendList.setStatus(0);
						listener.callback(statuscode, ucfriendList);
					} catch (JSONException e) {
						e.printStackTrace();
						// Any parse failure, even one hit after some entries were read, is
						// reported as -2 with null data.
						listener.callback(-2, null);
					}
					break;
				default:
	                listener.callback(statuscode, null);
				break;
				}
			}
		};
		// Paging values and type are forwarded unchanged, with no range checks here.
		Bundle taskParam = new Bundle();
		taskParam.putInt("pageIndex", pageIndex);
		taskParam.putInt("pageSize", pageSize);
		taskParam.putInt("type", type);
		// The lookup happens after the request is built; if it fails, the caller's listener
		// receives -10 directly.
		IDispatcher pr = DispatcherRegistry.getInstance().getDispatcher(Commands.GetUCZoneFriendList);
		
		if (pr == null) {
			SdkLogger.warn(CLASS_NAME, "getUCZoneFriendList", "尚未初始化，不能调用getUCZoneFriendList接口");
			listener.callback(-10,null);
			return;
		}

        // The adapter, not the caller's listener, goes to the dispatcher.
        pr.invoke(Commands.GetUCZoneFriendList, taskParam, null, taskListener);
    }
    
    
    /**
     * 设置游戏横竖屏<br/>
     * <br/>
     * 
     * @param orientation UCOrientation类型,描述所设置的方向
     */
	public void setOrientation(UCOrientation orientation) {
		// The value is static. initSDK copies it into SharedVars when called, and the loader
		// thread reads it again when it builds the InitSdk bundle, so it must be set before
		// initSDK.
		UCGameSDK.mOrientation = orientation;
	}

    /**
     * 设置是否全屏<br/>
     * 
     * @deprecated
     */
	@Deprecated
	public void setFullScreen(boolean isFullScreen) {
    }

    /**
     * 初始化SDK<br/>
     * <br/>
     * 
     * @param context
     * @param logLevel
     * @param debugMode
     * @param gameParam
     * @param listener
     * @throws UCCallbackListenerNullException
     */
	public void initSDK(final Context context, final UCLogLevel logLevel,
			final boolean debugMode, final GameParamInfo gameParam,
			final UCCallbackListener<String> listener) throws UCCallbackListenerNullException {

        // Both checks throw UCCallbackListenerNullException, including the one for a null context,
        // and both run before any global state is written.
        if (listener == null) {
            throw new UCCallbackListenerNullException("初始化回调侦听器（listener）为空！");
        }

        if (context == null) {
            throw new UCCallbackListenerNullException("应用上下文（ctx）不能为空！");
        }
        
        // 保存全局参数
        SharedVars.gameParamInfo = gameParam;
        // The caller's context is stored as given, with no conversion to the application context.
        SharedVars.appContext = context;
        // Debug mode is shared globally and is also passed in the InitSdk bundle below.
        SharedVars.debugMode = debugMode;
        // Captures the orientation set so far through setOrientation.
        SharedVars.orientation = mOrientation;
        
        // Logging is initialized before the loader thread starts, so code on that thread can log.
        SdkLogger.init(LOG_SRC); // 日志初始化
        
        // 在后台线程加载，结果回到主线程处理
        final Thread loadThread = new Thread(
			new Runnable() {
				@Override
				public void run() {
					// A null result from createDispatchers means loading failed; the caller is
					// then told -100 and the InitSdk command is never reached.
					if (DispatcherRegistry.getInstance().initialize(context).createDispatchers() == null) {
						// Posted to the main handler so the listener runs on that handler's
						// thread, not on the loader thread.
						SharedVars.mainHandler.post(
							new Runnable() {
								@Override
								public void run() {
									listener.callback(-100,"加载初始化失败");
								}
							}
						);
					} else {
						// The session registry is initialized on the loader thread, before the
						// InitSdk bundle is built.
						SessionRegistry.getInstance().init(context);

						// 初始化 SDK
						final Bundle info = new Bundle();
						
						// 设置调试配置
						gameParam.setDebugConfig(debugConfig);
						
			            // The setDebugConfig call just above runs first, so the debug settings
			            // collected by setAlternateDebugHost and setDebugConfig are carried inside
			            // this gameParam bundle.
			            info.putBundle("gameParam", gameParam.toBundleObject());
			            info.putBoolean("debugMode", debugMode);
			            // Enums are sent as ordinals, so the receiver must read them with the same
			            // constant order.
			            info.putInt("orientation", mOrientation.ordinal());
			            // Carries the login face type chosen through setLoginUISwitch, which
			            // defaults to USE_WIDGET.
			            info.putInt("loginUISwitchByCp", loginFaceType.ordinal());
			            //CP设置的日志等级优先，未设置时使用传入值
			            if (ucLogLevel == null) {
			            	// The logLevel argument is used only when setLogLevel was never called
			            	// or was given null.
			            	info.putInt("logLevel", logLevel.ordinal());
			            } else {
			            	info.putInt("logLevel", ucLogLevel.ordinal());
			            }
			            // The dispatcher is invoked on the main handler thread, not on the loader
			            // thread.
			            SharedVars.mainHandler.post(new Runnable() {
			                @Override
			                public void run() {
			                	// Looked up again here because the dispatchers were created on the
			                	// loader thread just before.
			                	IDispatcher pr = DispatcherRegistry.getInstance().getDispatcher(Commands.InitSdk);
			                	
								if (pr == null) {
									listener.callback(-100,"初始化失败");
								} else {
									// The listener is handed to the dispatcher, which reports
									// success itself; the returned bundle is only checked for a
									// failure code.
									Bundle r = pr.invoke(Commands.InitSdk, info, null, listener);
									
									if (r != null) {
										// Only status -2 becomes a -100 callback; a null bundle or
										// any other status leaves reporting to the dispatcher.
										switch (r.getInt("status")) {										
										case -2:
											listener.callback(-100,"初始化失败");
											break;
										}
									}
								}

			                }
			            });
					}
					
				}
			});
		// start returns at once, so initSDK returns before loading ends; calls made before the
		// init listener fires may find no dispatcher and take the -10 path.
		loadThread.start();
    }

    /**
     * 游戏通知SDK进入游戏的某个区服<br/>
     * 
     * @param zoneName 区服名
     * @param roleId 角色ID
     * @param roleName 角色名
     */
    public void notifyZone(String zoneName, String roleId, String roleName) {
		// No listener exists, so a call before initialization only logs and returns.
		IDispatcher pr = DispatcherRegistry.getInstance().getDispatcher(Commands.NotifyZone);
		
		if (pr == null) {
			SdkLogger.warn(CLASS_NAME, "notifyZone", "尚未初始化，不能调用notifyZone接口");
			return;
		}

        // The zone and role strings are forwarded as given, with no emptiness checks.
        Bundle info = new Bundle();
        info.putString("zoneName", zoneName);
        info.putString("roleId", roleId);
        info.putString("roleName", roleName);

        pr.invoke(Commands.NotifyZone, info, null, null);
    }

    /**
     * 登录<br/>
     * 
     * @param context 上下文
     * @param listener 登录处理回调
     * 
     * @throws UCCallbackListenerNullException 登录处理回调为空<br/>
     */
	public void login(Activity context, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
	    // The short form passes no old-account login and no title, so neither the title check nor
	    // the title parameter applies.
	    login(context, listener, null, null);
	}
	
    /**
     * 登录<br/>
     * 
     * @param context 上下文
     * @param listener 登录处理回调
     * @param iGameUserLogin 游戏老账号登录接口
     * @param gameAccountTitle 游戏老帐号提示信息标题
     * 
     * @throws UCCallbackListenerNullException 登录处理回调为空，或提供了老账号登录接口但标题为空<br/>
     */
    public void login(Activity context, UCCallbackListener<String> listener,IGameUserLogin iGameUserLogin,String gameAccountTitle)
            throws UCCallbackListenerNullException {
        SdkLogger.debug("login", "enter", "");

        if (listener == null) {
            throw new UCCallbackListenerNullException("登录回调侦听器（listener）为空！");
        }
        
        //提供了老账号登录接口时，标题不能为空
        if(iGameUserLogin != null && StringUtils.isEmpty(gameAccountTitle)){
            // Thrown only when an old-account login is supplied with an empty title; a null login
            // with an empty title passes.
            throw new UCCallbackListenerNullException("需要支持游戏老账号登录时，游戏老帐号的标题不可为空！");
        }
        
        // Stored even when null, which replaces any earlier value; this runs before the lookup, so
        // it happens even when not initialized.
        SessionRegistry.getInstance().setGameUserLogin(iGameUserLogin);

        Bundle params = new Bundle();
        // The title key is added only when it is non-empty, so the dispatcher sees no key rather
        // than an empty value.
        if(!StringUtils.isEmpty(gameAccountTitle)){
            params.putString("gameAccountTitle", gameAccountTitle);
        }
        // Zero means no default; a value set once through the deprecated login(Activity, int,
        // listener) stays in effect for every later login.
        if(defaultUcid != 0){
            params.putInt("defaultUcid",defaultUcid);
        }

    	IDispatcher pr = DispatcherRegistry.getInstance().getDispatcher(Commands.Login);
    	
		if (pr == null) {
			SdkLogger.warn(CLASS_NAME, "login", "尚未初始化，不能调用登录功能");
			// Not initialized: the caller gets -10 with a message, and the login hook stored above
			// is kept.
			listener.callback(-10,"尚未初始化，请初始化后再调用登录接口");
			return;
		}
        
        // The Activity is not forwarded; only the parameter bundle and the listener reach the
        // dispatcher.
        pr.invoke(Commands.Login, params, null, listener);
	}

    /**
	 * 游客登录
	 * 
	 * @param context
	 * @param listener
	 * @throws UCCallbackListenerNullException
	 */

	public void loginGuest(Context context, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		// Logs under the tag "loginGuest".
		SdkLogger.debug("loginGuest", "enter", "");

		if (listener == null) {
			throw new UCCallbackListenerNullException("游客登录回调侦听器 (listener) 为空！");
		}

		IDispatcher pr = DispatcherRegistry.getInstance().getDispatcher(
				Commands.LoginGuest);

		if (pr == null) {
			SdkLogger.warn(CLASS_NAME, "loginGuest", "尚未初始化，不能调用loginGuest接口");
			listener.callback(-10,
					"尚未初始化，不能调用loginGuest接口");
			return;
		}

		// Guest login takes no parameters.
		pr.invoke(Commands.LoginGuest, null, null, listener);

	}

    /**
     * 退出登录<br/>
     * 
     * @throws UCCallbackListenerNullException
     */
    public void logout() throws UCCallbackListenerNullException {
		// No listener is passed, so a logout result can only reach code through a listener stored
		// in SessionRegistry.
		IDispatcher pr = DispatcherRegistry.getInstance().getDispatcher(Commands.Logout);
		
		if (pr == null) {
			SdkLogger.warn(CLASS_NAME, "logout", "尚未初始化，不能调用logout接口");
			return;
		}

		pr.invoke(Commands.Logout, null, null, null);
    }

    /**
     * 退出登录<br/>
     * 
     * @param logoutListener  退出回调<br/>
     */
    @Deprecated
    public void logout(UCCallbackListener<String> logoutListener)
            throws UCCallbackListenerNullException {
        if (logoutListener == null) {
            throw new UCCallbackListenerNullException("退出登录回调侦听器（listener）为空！");
        }

		// The listener is stored before logout runs, so it stays registered even when the SDK is
		// not initialized.
		SessionRegistry.getInstance().setLogoutListener(logoutListener);
        
        this.logout();
    }

    /**
     * 设置用户登出通知回调接口<br/>
     * 
     * @param logoutListener  通知回调接口<br/>
     */
    public void setLogoutNotifyListener(UCCallbackListener<String> logoutListener)
            throws UCCallbackListenerNullException {
        // Logs under the tag "userCenter".
        SdkLogger.debug("userCenter", "enter", "");

        if (logoutListener == null) {
            throw new UCCallbackListenerNullException(
                    "接收退出通知的侦听器（logoutListener）为空！");
        }

		// Uses the same SessionRegistry setter as the deprecated logout(listener), so both fill
		// the same logout listener.
		SessionRegistry.getInstance().setLogoutListener(logoutListener);
    }

    /**
     * 设置游客账号绑定操作<br/>
     * 
     * @param bind
     * @throws UCBindGuestNullException
     */
	public void setBindOperation(IUCBindGuest bind) throws UCBindGuestNullException {
        // A null binder throws UCBindGuestNullException, not the listener exception that the other
        // setters use.
        if (bind == null) {
            throw new UCBindGuestNullException("游客账号绑定操作对象（ucBindGuest参数）为空!");
        }

		// Only stored here; nothing in this class reads it back.
		SessionRegistry.getInstance().setBindGuest(bind);
    }

    /**
     * 充值<br/>
     * 
     * <br/>
     * 回调说明：回调代码为0时返回订单信息，否则订单信息为null。<br/>
     * 
     * @param context
     * @param payment
     * @param listener
     * @throws UCCallbackListenerNullException
     */
	public void pay(Context context, PaymentInfo payment,
			final UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		// Logs under the tag "pay".
		SdkLogger.debug("pay", "enter", "");

		if (listener == null) {
			throw new UCCallbackListenerNullException("充值回调侦听器（listener）为空！");
		}
        
        Bundle paymentBundle = new Bundle();

		// Role id, role name, grade and custom info are each added only when non-empty, so absent
		// and empty values look the same to the dispatcher.
		if (StringUtils.isNotEmpty(payment.getRoleId())) {
			paymentBundle.putString("roleId", payment.getRoleId());	
        }

		if (StringUtils.isNotEmpty(payment.getRoleName())) {
			paymentBundle.putString("roleName", payment.getRoleName());
        }

		if (StringUtils.isNotEmpty(payment.getGrade())) {
			// The grade is sent under the key "roleGrade", not "grade".
			paymentBundle.putString("roleGrade", payment.getGrade());	
        }

		if (StringUtils.isNotEmpty(payment.getCustomInfo())) {
			paymentBundle.putString("customInfo", payment.getCustomInfo());
        }

		// Amount, server id and the continuous-pay flag are always sent, even when zero or false.
		paymentBundle.putFloat("amount", payment.getAmount());
		paymentBundle.putInt("serverId", payment.getServerId());
		paymentBundle.putBoolean("allowContinuousPay", payment.isAllowContinuousPay());

        // Adapter that builds an OrderInfo from the JSON on status 0 and passes null data for
        // every other status.
        UCCallbackListener<JSONObject> taskListener = new UCCallbackListener<JSONObject>() {

            @Override
            public void callback(int statuscode, JSONObject data) {
                switch (statuscode) {
                case 0:
                    listener.callback(statuscode, OrderInfo.Create(data));
                    break;
				default:
                listener.callback(statuscode, null);
                break;
                }
            }
        };

		IDispatcher pr = DispatcherRegistry.getInstance().getDispatcher(
				Commands.Pay);

		if (pr == null) {
			SdkLogger.warn(CLASS_NAME, "pay", "尚未初始化，不能调用支付功能");
			// Not initialized: the caller's listener gets -10 with no order, the same shape as a
			// failed payment.
			listener.callback(-10, null);
			return;
		}

		pr.invoke(Commands.Pay, paymentBundle, null, taskListener);
    }

    /**
     * U点充值<br/>
     * 
     * @param context 上下文
     * @param serverId 服务器ID
     * @param listener U点充值回调接口
     * @throws UCCallbackListenerNullException  回调接口为空<br/>
     */
    public void uPointCharge(Activity context, int serverId, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        // Logs under the tag "uCharge".
        SdkLogger.debug("uCharge", "enter", "");

        if (listener == null) {
            throw new UCCallbackListenerNullException("U点充值回调侦听器（listener）为空！");
        }
        
		Bundle reqInfo = new Bundle();
		// The server id is the only request field.
		reqInfo.putInt("serverId", serverId);

		IDispatcher pr = DispatcherRegistry.getInstance().getDispatcher(
				Commands.UPointCharge);

		if (pr == null) {
			SdkLogger.warn(CLASS_NAME, "uPointCharge",
					"尚未初始化，不能调用uPointCharge接口");
			listener.callback(-10,
					"尚未初始化，不能调用uPointCharge接口");
			return;
		}

        // The activity is forwarded, as in the float button calls.
        pr.invoke(Commands.UPointCharge, reqInfo, context, listener);
    }
    
    /**
     * 提交扩展数据<br/>
     * 
     * @param type 扩展字段名
     * @param jsonData 扩展内容
     */    
    public void submitExtendData(String type,JSONObject jsonData) {
        // The bundle is built before the lookup; the JSON travels as its string form under "data".
        Bundle reqInfo = new Bundle();
        reqInfo.putString("type", type);
        reqInfo.putString("data", jsonData.toString());

		IDispatcher pr = DispatcherRegistry.getInstance().getDispatcher(
				Commands.SubmitExtendData);

		if (pr == null) {
			SdkLogger.warn(CLASS_NAME, "submitExtendData",
					"尚未初始化，不能调用submitExtendData接口");
			return;
		}

        // There is no listener, so no result is reported to the caller.
        pr.invoke(Commands.SubmitExtendData, reqInfo, null, null);
    }

    /**
     * 设置SDK日志等级，优先于初始化时传入的等级。<br/>
     * 
     * @param logLevel  日志等级
     */
	public void setLogLevel(UCLogLevel logLevel) {
    	// Read by initSDK's loader thread when it builds the InitSdk bundle, so setting it after
    	// that point does not change the level sent.
    	this.ucLogLevel = logLevel;
    }
    
    /**
     * 设置调试用的服务器地址<br/>
     * @deprecated
     * @param debugHost 调试用服务器地址<br/>
     */
	@Deprecated
	public void setAlternateDebugHost(String debugHost) {    	
		// Added to the static debugConfig that initSDK attaches to gameParam; a later call
		// overwrites the earlier host.
		debugConfig.putString("debugHost", debugHost);
    }
    
    /**
     * 设置本地配置更新策略<br/>
     * 支持的键：rexInitEnable、rexUpdateEnable、initRexConfigOption<br/>
     * @param debugConfig 调试配置
     * @deprecated 
     */
    @Deprecated
    public void setDebugConfig(JSONObject debugConfig) {
    	// A null object changes nothing, and only keys present in the input are copied; other keys
    	// in the static config keep their earlier values.
    	if (debugConfig != null) {
    		// 是否启动实时更新请求
    		if (debugConfig.has("rexInitEnable")) {
				// optBoolean falls back to true only when the key exists but is not a boolean, for
				// example a number.
				UCGameSDK.debugConfig.putBoolean("rexInitEnable",
						debugConfig.optBoolean("rexInitEnable", true));
    		}

    		// 是否启动更新请求
    		if (debugConfig.has("rexUpdateEnable")) {
				UCGameSDK.debugConfig.putBoolean("rexUpdateEnable",
						debugConfig.optBoolean("rexUpdateEnable", true));
    		}

    		// 资源更新策略配置。
    		if (debugConfig.has("initRexConfigOption")) {
				// An existing key whose value is JSON null is stored through optString, whose
				// result for JSON null depends on the org.json version.
				UCGameSDK.debugConfig.putString("initRexConfigOption",
						debugConfig.optString("initRexConfigOption", ""));
    		}
    	}
    }

    /**
     * 设置登录界面类型，已不再生效<br/>
     * @deprecated
     * @param context
     * @param mode
     */
	@Deprecated
	public void setLoginLayoutMode(Context context, LoginLayoutMode mode){
    }
    /**
     * 设置默认UCID后登录。
     * @param ucid
     */
    @Deprecated
    public void login(Activity context,int ucid,UCCallbackListener<String> listener) throws UCCallbackListenerNullException{
        // Stored in a static field, so every later login call also sends this ucid; for example,
        // 123 set here is still sent on the next plain login.
        UCGameSDK.defaultUcid = ucid;
        this.login(context, listener);
    }


    /**
     * 设置用户中心界面类型，已不再生效<br/>
     * 
     * @param style
     * @deprecated 
     */
    @Deprecated
	public void setUIStyle(UCUIStyle style) {
    }

    /**
     * 设置登录样式<br/>
     * 
     * @param type
     */
	public void setLoginUISwitch(UCLoginFaceType type){
    	// Read as an ordinal under "loginUISwitchByCp" when initSDK builds its bundle, so it must
    	// be set before initSDK.
    	this.loginFaceType = type;
	}
}
