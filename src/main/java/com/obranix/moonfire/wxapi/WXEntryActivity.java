package com.obranix.moonfire.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.bean.WxCode;
import com.obranix.moonfire.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信授权回调: WeChat opens this screen with its reply to SendAuth.Req. An accepted
 * authorisation posts its code as WxCode (WithDrawPutForwardActivity waits for it); the screen
 * then closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument asks the SDK to check that the sender is signed as WeChat.
        api = WXAPIFactory.createWXAPI(this, Constant.WXAppID, true);
        // An intent that does not come from WeChat is not handled; close at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest reply, not the one that first created the
        // screen.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not served; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Replies of other types, such as a share, are not read; the screen only closes.
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The event is not sticky, so only a subscriber that is registered right now
                // receives the code.
                EventBus.getDefault().post(new WxCode(((SendAuth.Resp) resp).code));
            } else {
                ToastUtil.showToast(getString(R.string.wx_auth_failed));
            }
        }
        // The screen closes on every reply, accepted or not, so WeChat's result screen never stays
        // open.
        finish();
    }
}
