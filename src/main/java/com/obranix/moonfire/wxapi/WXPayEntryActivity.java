/*
 * Receives results the WeChat SDK delivers to this activity and turns a payment result into the
 * next screen. onCreate and onNewIntent both pass the current intent to api.handleIntent, which
 * calls back onReq or onResp. On a successful payment, the extData string set when paying picks
 * the follow-up: a toast, optional EventBus posts, and then finishing or launching another screen.
 * Cancelled and failed payments show a toast and finish. Every pay result then turns off the exit
 * animation.
 */
package com.obranix.moonfire.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.activity.MainActivity;
import com.obranix.moonfire.activity.PaySuccessActivity;
import com.obranix.moonfire.event.OpenOrClose;
import com.obranix.moonfire.event.OpenOrCloseBaby;
import com.obranix.moonfire.util.EventBusConstants;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.walkbaby.WalkBabyRidingActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	/**
	 * Shared by onCreate and onNewIntent so each incoming intent is dispatched through the same
	 * registered instance.
	 */
	private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result);
        
        api = WXAPIFactory.createWXAPI(this, Constant.WXAppID,true);
        api.registerApp(Constant.WXAppID);
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent keeps getIntent in step with the latest delivery when this activity is reused
		// for another result.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Only show-message requests are handled; launch and all other request types are accepted
		// with no action.
		switch(req.getType()){
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToShowMsg((ShowMessageFromWX.Req) req);
                break;
            case ConstantsAPI.COMMAND_LAUNCH_BY_WX:
                break;
            default:
                break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.getType()) {
			case ConstantsAPI.COMMAND_PAY_BY_WX:
				switch (resp.errCode){
					case BaseResp.ErrCode.ERR_OK:
                        //判断支付完成时该进入哪个页面判断
                        PayResp payResp = (PayResp) resp;
                        String extData = payResp.extData;
                        // A switch on a null String throws NullPointerException, so a null extData
                        // just closes the screen; this break leaves the errCode switch.
                        if (extData == null) { finish(); break; }
                        Log.e("微信支付结果--->:","支付成功");
                        Log.e("微信支付页面类型--->:",extData);
                        // An extData that matches none of the cases below gets no toast and no
                        // finish, so the activity stays open.
                        switch (extData) {
                            case "orderPay":
                                //车订单支付
                                ToastUtil.showToast(getString(R.string.pay_success));
                                EventBus.getDefault().post(EventBusConstants.REFRESH_CAR_LIST);
                                EventBus.getDefault().post(new OpenOrClose(false));
                                // readyGoThenKill opens the success screen and finishes this one.
                                readyGoThenKill(PaySuccessActivity.class);
                                break;
                            case "CouponPay":
                                //优惠券购买
                                ToastUtil.showToast(getString(R.string.pay_success));
                                finish();
                                break;
                            case "DepositPay":
                                //押金支付
                                ToastUtil.showToast(getString(R.string.pay_success));
                                EventBus.getDefault().post(EventBusConstants.REFRESH_WALLET_LIST);
                                // After a deposit, the main screen is started instead of returning
                                // to the caller.
                                startActivity(new Intent(WXPayEntryActivity.this, MainActivity.class));
                                finish();
                                break;
                            case "RechargePay":
                                //充值
                                ToastUtil.showToast(getString(R.string.pay_success));
                                EventBus.getDefault().post(EventBusConstants.REFRESH_WALLET_LIST);
                                finish();
                                break;
                            case "violationPay":
                                //违章
                                ToastUtil.showToast(getString(R.string.pay_success));
                                finish();
                                break;
                            case "PartnerPay":
                                //合作商支付
                                ToastUtil.showToast(getString(R.string.pay_success));
                                finish();
                                break;
                            case "coopertionPay":
                                //联合促销
                                ToastUtil.showToast(getString(R.string.pay_success));
                                finish();
                                break;
                            case "WalkBaby":
                                //童车支付
                                ToastUtil.showToast(getString(R.string.pay_success));
                                // OpenOrCloseBaby(true) is the counterpart of the false that
                                // WalkBabyRidingActivity posts when a ride ends.
                                EventBus.getDefault().post(new OpenOrCloseBaby(true));
                                readyGoThenKill(WalkBabyRidingActivity.class);
                                finish();
                                break;
                        }

                        break;
					case BaseResp.ErrCode.ERR_USER_CANCEL:
						Toast.makeText(this, "用户支付取消了", Toast.LENGTH_SHORT).show();
                        finish();
						break;
					case BaseResp.ErrCode.ERR_COMM:
						Toast.makeText(this, "支付失败了", Toast.LENGTH_SHORT).show();
                        finish();
						break;
					default:
						Toast.makeText(this, "支付失败了", Toast.LENGTH_SHORT).show();
                        finish();
						break;
				}
                // Zero for both animations makes the close, and any screen launched above, switch
                // without a transition.
                overridePendingTransition(0, 0);
				break;
		}
	}

    /**
     * Collects the message description and the extension object's extInfo and filePath into one
     * text; the cast throws ClassCastException if mediaObject is not a WXAppExtendObject.
     */
    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXMediaMessage wxMsg = showReq.message;
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

        StringBuilder msg = new StringBuilder();
        msg.append("description: ");
        msg.append(wxMsg.description);
        msg.append("\n");
        msg.append("extInfo: ");
        msg.append(obj.extInfo);
        msg.append("\n");
        msg.append("filePath: ");
        msg.append(obj.filePath);
    }

    /**
     * Starts clazz with a plain intent and finishes this activity, so back from the new screen
     * skips the payment result screen.
     */
    public void readyGoThenKill(Class<?> clazz) {
        Intent intent = new Intent(WXPayEntryActivity.this, clazz);

        startActivity(intent);
        finish();
    }

}
