/*
 * Drives the Duoku SDK for the middleware. Each getInstance call refreshes a shared instance with
 * the caller's context and intent, init configures the SDK, and executeAction chooses login or
 * payment from the configured action. Both open SDK activities, call the server through
 * OpenApiService, and end in intentGame, which writes the accumulated bundle into the intent as
 * the activity result and exits the application. Callbacks read ctx, intent and bundle when they
 * fire, so getInstance must run first, and a later getInstance call that comes before a callback
 * changes where the result goes.
 */
package cn.calbefen.middleware.platform.duoku;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.calbefen.common.JoyCallbackException;
import cn.calbefen.common.JoyCallbackHandler;
import cn.calbefen.common.app.CalbefenApplication;
import cn.calbefen.common.model.OtherOrderTO;
import cn.calbefen.common.model.ResponseTO;
import cn.calbefen.common.model.UserTO;
import cn.calbefen.common.service.OpenApiService;
import cn.calbefen.common.util.Base64;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.common.util.CommonUtil;
import cn.calbefen.common.util.JsonUtil;
import cn.calbefen.common.util.Logger;
import cn.calbefen.common.util.SharePreferencesEditor;
import cn.calbefen.middleware.platform.GameConfig;
import cn.calbefen.middleware.service.EncryptionThread;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.IDKSDKCallBack;
import com.duoku.platform.ui.DKContainerActivity;
import com.duoku.platform.ui.DKPaycenterActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONException;
import org.json.JSONObject;

public class DuokuPlatform {
	// 返回数据
	private Bundle bundle;
	private Context ctx;
	private Intent intent;
	// 多库SDK统一入口
	private static DuokuPlatform platform;
	/**
	 * Set only by logout; because it is static, every caller shares it.
	 */
	private static JoyCallbackHandler handler;
	/**
	 * Recreated on every getInstance call with the newest context.
	 */
	private static SharePreferencesEditor editor;

	public static DuokuPlatform getInstance(Context ctx, Intent intent) {
		if (platform == null) {
			platform = new DuokuPlatform();
		}
		editor = new SharePreferencesEditor(ctx);
		platform.ctx = ctx;
		platform.intent = intent;
		// Starts from the caller's extras, so keys added by login or payment sit beside whatever
		// the game passed in. The empty Bundle fallback keeps later put calls from failing on
		// null.
		platform.bundle = intent.getExtras();
		if (platform.bundle == null) {
			platform.bundle = new Bundle();
		}
		return platform;
	}

	/**
	 * 初始化设置初始值
	 */
	public void init() {
		Logger.sysLog("duoku init version=" +GameConfig.VERSION_DUOKU);
		//多酷的接入的ID和KEY（多酷配置的）
		String appId = GameConfig.DUOKU_APPID;
		String appKey = GameConfig.DUOKU_APPKEY;

		DkPlatformSettings appInfo = new DkPlatformSettings();
		appInfo.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game); 
		appInfo.setAppid(appId);
		appInfo.setAppkey(appKey);
		appInfo.setOrient(DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE);
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		DkPlatform.init((Activity) ctx, appInfo);

		setDkSuspendWindowCallBack();

	}

	private void setDkSuspendWindowCallBack() {
		DkPlatform.setDKSuspendWindowCallBack(new IDKSDKCallBack() {
			@Override
			public void onResponse(String json) {
				int _stateCode = 0;
				try {
					// A reply that cannot be parsed or lacks state_code leaves the code at 0, so
					// nothing happens.
					_stateCode = new JSONObject(json).getInt("state_code");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 2005: 切换用户
				if (_stateCode == 2005) {
					System.out.println("DK_CHANGE_USER");
				}
			}
		});
	}

	/**
	 * 根据用户的操作类型，进行用户登录或充值
	 */
	public void executeAction() {
		// Any other action value, or no value, does nothing and returns no result to the game.
		String action = ClientUtil.getConfigMap().getValue("action");
		if ("action_login_view".equals(action)) {
			login();
		} else if ("action_pay_view".equals(action)) {
			
			doPay();
		}
	}

	/**
	 * 获取多酷登陆Intent
	 */
	public Intent getLoginIntent() {
		Bundle bundle = new Bundle();
		bundle.putInt("function_code", 1001);
		Intent intent = new Intent(ctx, DKContainerActivity.class);
		intent.putExtras(bundle);
		
		return intent;
	}
	
	/**
	 * 调用登陆界面，登陆成功后将多酷用户信息发给服务端登录，并将结果返回给游戏
	 */
	private void login() {
		DkPlatform.invokeActivity(ctx, this.getLoginIntent(), new IDKSDKCallBack() {
			@Override
			public void onResponse(String json) {
				try {
					JSONObject jsonObj = new JSONObject(json);
					int _loginState = jsonObj.getInt("state_code");

					// 1021: 登陆成功
					if (1021 == _loginState) {
						// getString throws JSONException when a key is missing, so a success reply
						// without user_name, user_id or user_sessionid falls to the catch and
						// returns to the game without a server login.
						jsonObj.getString("user_name");
						String _userId = jsonObj.getString("user_id");
						jsonObj.getString("user_sessionid");
						
						// The loading dialog opened here is closed in both server callbacks before
						// returning to the game.
						CommonUtil.showLoadingDialog(ctx);
						EncryptionThread mt = new EncryptionThread();
						mt.start();	

						OpenApiService.getInstance(ctx).thirdUserCommonLogin(_userId, null,new JoyCallbackHandler() {
						@Override
						public void onSuccess(String rspContent,int statusCode) {
							// 解析回应的数据，并对获取ticket处理
							ResponseTO<Long> res = JsonUtil.Json2Object(rspContent,new TypeReference<ResponseTO<Long>>() {});
							// When the server rejects the login no code is put, so the game
							// receives only what the bundle already held.
							if (res.isSuccess()) {
								String pid = ClientUtil.getConfigMap().getValue("promptChannel");
								Long userid = res.getBusinessResult();
								
								// The ticket is stored globally and also handed to the game in the
								// bundle.
								ClientUtil.setTicket(res.getTicket());									
								// 设置用户信息（保存userid与username的对应关系，并记住最新登陆用户）
								UserTO user = new UserTO();
								user.setId(userid);
								user.setName(_userId);
								OpenApiService.getInstance(ctx).updateCollectionApp(user);
								// 赋值返回游戏
								bundle.putInt("code", 1);
								bundle.putString("ticket", res.getTicket());
								bundle.putString("userid", String.valueOf(user.getId()));
								editor.put("memsn", _userId);
								editor.put("account", String.format("",pid,_userId));
								editor.put("password", Base64.encode("".getBytes()));									
							}
							CommonUtil.closeLodingDialog();										
							intentGame();										
						}
		
						@Override
						public void onFailure(JoyCallbackException exp) {
							bundle.putInt("code", 0);
							CommonUtil.closeLodingDialog();
							//请求失败或关闭窗口										
							intentGame();
						}
					}); // 第三方平台登陆

					} else if (1106 == _loginState) {// 关闭浮点，表示登陆关闭窗口
						//关闭窗口请直接返回给游戏
						intentGame();
					} else if (1004 == _loginState) {// 用户取消登录
						Toast.makeText(ctx, "", Toast.LENGTH_SHORT).show();
						// Cancellation is reported as code 1003, distinct from 0 for a failed
						// server request and 1 for success.
						bundle.putInt("code", 1003);
						intentGame();
					}

				} catch (JSONException e) {
					intentGame();
				}
			}
		});
	}

	/**
	 * 创建多酷充值Intent
	 * 
	 * @param amount 充值人民币数量
	 * @param exchangeRatio 与游戏币的兑换比例
	 * @param strGamebiName 游戏币名称
	 * @param strOrderId 充值生成的订单
	 * @param strPayDesc 支付描述
	 */
	private Intent getRechargeIntent(int amount, int exchangeRatio,
			String strGamebiName, String strOrderId, String strPayDesc) {
		// The amount and ratio go into the bundle as strings, for example amount 6 becomes "6".
		Bundle bundle = new Bundle();
		bundle.putInt("function_code", 2001);
		bundle.putString("cp_amount", String.valueOf(amount));
		bundle.putString("cp_exchange_ratio",String.valueOf(exchangeRatio));
		bundle.putString("cp_order_id", strOrderId);
		bundle.putString("cp_pay_desc", strPayDesc);
		bundle.putString("cp_gamebi_name", strGamebiName);
		Intent intent = new Intent(ctx, DKPaycenterActivity.class);
		intent.putExtras(bundle);
		return intent;
	}	
	
	private void doPay() {
		CommonUtil.showLoadingDialog(ctx);		
		// The stored proid is Base64 text and is decoded before it is parsed as the sp id below.
		String spId =editor.get("proid", Base64.encode("".getBytes()));
		String spId1 = new String(Base64.decode(spId));
		String serverId = ClientUtil.getConfigMap().getValue("serverSeq");
		String extInfo = ClientUtil.getConfigMap().getValue("extinfo");
		String amount = ClientUtil.getConfigMap().getValue("amount");

		OtherOrderTO order = new OtherOrderTO();
		// Long.parseLong throws NumberFormatException before any request is sent if serverSeq or
		// the decoded proid is missing or not a number.
		order.setGameServerId(Long.parseLong(serverId));
		order.setExtInfo(extInfo);
		order.setSpId(Long.parseLong(spId1));
		
		OpenApiService.getInstance(ctx).duokuCreateOtherOrder(order, new JoyCallbackHandler() {
			@Override
			public void onSuccess(String rspContent, int statusCode) {
				ResponseTO<OtherOrderTO> response = JsonUtil.Json2Object(rspContent,new TypeReference<ResponseTO<OtherOrderTO>>() {});
				if (response.isSuccess()) {
					final OtherOrderTO result = response.getBusinessResult();
					CommonUtil.closeLodingDialog();
					String itemName = ClientUtil.getConfigMap().getValue("itemName");
					int exchangeRatio = 10; // 10(10表示一元)		
					// Integer.valueOf throws if the configured amount is not an integer. The order
					// id serves as both cp_order_id and the pay description.
					DkPlatform.invokeActivity(ctx,getRechargeIntent(Integer.valueOf(amount),exchangeRatio, itemName, result.getOrderId(),result.getOrderId()), new IDKSDKCallBack() {
						@Override
						public void onResponse(String json) {
							Log.i(getClass().getName(), json);
							try {
								JSONObject jsonObject = new JSONObject(json);
								int mStateCode = jsonObject.getInt("state_code");
								jsonObject.getString("message");
								if (!jsonObject.isNull("cp_order_id")) {
									jsonObject.getString("cp_order_id");
								}

								// Only state codes 0 and -1 return to the game. Any other code, or
								// a reply that fails to parse, leaves this activity open with no
								// result set.
								if (mStateCode == 0) {
									intentGame();
								} else if (mStateCode == -1) {
									intentGame();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} else {
					//订单创建失败，请求失败或关闭窗口，直接返回
					CommonUtil.closeLodingDialog();
					Toast.makeText(ctx, "", Toast.LENGTH_SHORT).show();
					intentGame();
				}
			}

			@Override
			public void onFailure(JoyCallbackException exp) {
				CommonUtil.closeLodingDialog();
				//请求失败或关闭窗口										
				intentGame();
			}
		});	

	}
	public void logout(Context ctx,
			JoyCallbackHandler handler) {
		// The SDK logout result is reported at once: success as an empty string with status 1,
		// failure with a null exception, so handlers must accept null.
		boolean logout = DkPlatform.doDKUserLogout();
		if(logout){
			this.handler = handler;
			this.handler.onSuccess("",1);
		}else {
			this.handler = handler;
			this.handler.onFailure(null);
		}		
	}	
	
	private void getLoginInfo(String dkUserid,String dkUsername) {
		String regEx=""; 
		Pattern pat = Pattern.compile(regEx);
		Matcher matcher=pat.matcher(dkUsername);
		boolean flg = false; 
		if (matcher.find())
			flg = true; 
		
		String s = dkUsername;
		if (flg){
			s = "";
		}
		
		EncryptionThread enc = new EncryptionThread();
		enc.start();			
			
		// Unlike login, this path parses the server's user id with Long.valueOf, which throws on
		// non-numeric text. It also puts the bundle into the intent before intentGame does so
		// again.
		OpenApiService.getInstance(ctx).duokuLogin(dkUserid,s,new JoyCallbackHandler() {
			@Override
			public void onSuccess(String rspContent, int statusCode) {
				ResponseTO<String> result = JsonUtil.Json2Object(rspContent,new TypeReference<ResponseTO<String>>() {});
				if (result.isSuccess()) {
					String userId = result.getBusinessResult();
					// 使用ticket来标示用户
					ClientUtil.setTicket(result.getTicket());									
					UserTO user = new UserTO();
					user.setId(Long.valueOf(userId));
					user.setName(dkUserid);
					OpenApiService.getInstance(ctx).updateCollectionApp(user);
					bundle.putInt("code", 1);
					bundle.putString("ticket", ClientUtil.getTicket());
					bundle.putString("userid", userId);
					bundle.putInt("code", 1);
					intent.putExtras(bundle);
				}
				intentGame();
			}

			@Override
			public void onFailure(JoyCallbackException exp) {
				intentGame();
			}
		});		
	}
	
	/**
	 * 返回游戏客户端
	 */
	private void intentGame() {
		// 赋值返回游戏
		intent.putExtras(bundle);
		((Activity) ctx).setResult(Activity.RESULT_OK, intent);
		// RESULT_OK is set for every outcome, so the game tells them apart by the code extra (1,
		// 0, 1003 or absent). The cast above requires ctx to be an Activity.
		CalbefenApplication.getInstance().exit();
	}

	public void destroy(Context ctx){
		DkPlatform.destroy(ctx);
	}
}
