/*
 * Receives WeChat's callbacks through the SDK's handleIntent, which passes them to onReq or
 * onResp, and the activity closes itself on every path. Only a successful authorization response
 * reaches the server, where its code is exchanged for a token that UserManager saves.
 */
package com.zalsanor.novel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.core.api.ApiService;
import com.app.core.api.DataCallback;
import com.app.core.api.UserManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.WXLoginBean;

import app.event.ToastUtils2;

/**
 * The WeChat SDK's entry point: WeChat answers LoginActivity's SendAuth.Req here. The reply's code
 * logs in (login/wechat) and the session is saved as the other logins do.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // An intent the SDK does not recognise ends the activity at once.
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent current when WeChat delivers to an instance that
        // is already running.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the activity only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancelled or denied authorization, or any response that is not a login, closes the
        // activity with no toast.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        ApiService.getInstance().wechatLoginWithBlackbox(((SendAuth.Resp) resp).code, new DataCallback<BaseData<WXLoginBean>>() {
            @Override
            public void onSuccess(BaseData<WXLoginBean> data) {
                // A reply counts as a login only when it has a non-empty access token; the token
                // type, the token, the login type label and the user id are then stored.
                if (data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().getAccess_token())) {
                    WXLoginBean bean = data.getData();
                    UserManager.getInstance().saveLogin(WXEntryActivity.this, bean.getToken_type(), bean.getAccess_token(), "wechat", bean.getLogin_user_id());
                } else {
                    ToastUtils2.show(WXEntryActivity.this, data == null ? "登录失败,请重试" : "" + data.getMessage());
                }
                finish();
            }

            @Override
            public void onFail(int code, String message) {
                ToastUtils2.show(WXEntryActivity.this, "登录失败,请重试");
                finish();
            }
        });
    }
}
