// Stand-in for the WeChat open SDK: there is no WeChat app here, so a sign-in request is answered
// at once, on the main thread, to the handler last given to handleIntent, with an auth code kept
// per installation (the server turns it into the user's account).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context.getApplicationContext());
    }

    private static final class StandInApi implements IWXAPI {
        private final Context context;
        private IWXAPIEventHandler handler;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true here, while the SDK checks whether WeChat is installed on the device.
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            this.handler = handler;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // A request that is not a sign-in, or one sent before handleIntent has stored a
            // handler, returns false here and gets no answer.
            if (!(req instanceof SendAuth.Req) || handler == null) {
                return false;
            }
            SharedPreferences sp = context.getSharedPreferences("tencent_standin", Context.MODE_PRIVATE);
            String code = sp.getString("wx_code", null);
            if (code == null) {
                code = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("wx_code", code).apply();
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = 0;
            resp.code = code;
            resp.state = ((SendAuth.Req) req).state;
            IWXAPIEventHandler target = handler;
            new Handler(Looper.getMainLooper()).post(() -> target.onResp(resp));
            return true;
        }
    }
}
