/*
 * Receives a broadcast, builds a WeChat API object for the app ID currently held in StaticData,
 * registers it and hands the intent to the SDK with this receiver as the event handler. The SDK
 * then calls onReq or onResp, which only show a toast for the listed request and response types.
 */
package com.lorlatec.weChatPay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lorlatec.entity.StaticData;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：微信终端回调
 */
public class AppRegister extends BroadcastReceiver implements IWXAPIEventHandler {

	/**
	 * Set by each onReceive; onReq and onResp use it for their toasts, so they depend on onReceive
	 * having run first.
	 */
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// StaticData.APP_ID_TEMP is shared static state that WxPayHelper overwrites with the app
		// ID returned by the server, so this registers whichever ID was set last.
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context,
				StaticData.APP_ID_TEMP);
		msgApi.registerApp(StaticData.APP_ID_TEMP);
		// handleIntent routes the intent to this object's onReq or onResp; its boolean result
		// leads to no further action.
		if (msgApi.handleIntent(intent, this)) {
		}
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		// 3: 从微信获取消息
		case 3:
			Toast.makeText(context, "get message from wx, processed here",
					Toast.LENGTH_LONG).show();
			break;
		// 4: 微信展示消息
		case 4:
			Toast.makeText(context, "show message from wx, processed here",
					Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.getType()) {
		// 1: 授权响应
		case 1:
			Toast.makeText(context, "get auth resp, processed here",
					Toast.LENGTH_LONG).show();
			break;
		// 2: 发送消息到微信的响应
		case 2:
			Toast.makeText(context,
					"send messsage to wx resp, processed here",
					Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

}
