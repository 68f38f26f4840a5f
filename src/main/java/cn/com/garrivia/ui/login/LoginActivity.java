/*
 * Drives social sign-in. Each button goes through afterAgreement, which runs the login at once or
 * after the consent dialog. QQ answers arrive in a BaseUiListener, and WeChat answers come back
 * through handleIntent into onResp. Both end in requestLogin, which posts the provider's
 * credentials and stores the session through saveSession. The logining flag is set when a login
 * starts and cleared on every failure and on the server's answer, which blocks a second start
 * while one runs.
 */
package cn.com.garrivia.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.LoginSession;
import cn.com.garrivia.bean.enums.PageTypeEnum;
import cn.com.garrivia.databinding.ActivityLoginBinding;
import cn.com.garrivia.databinding.DialogLoginAuthBinding;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.opensdk.BaseUiListener;
import cn.com.garrivia.opensdk.QQSdk;
import cn.com.garrivia.opensdk.WechatSdk;
import cn.com.garrivia.ui.BaseActivity;
import cn.com.garrivia.ui.agreement.AgreementActivity;
import cn.com.garrivia.utils.AppUtils;
import cn.com.garrivia.utils.SpHelper;

import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.callback.GenericsBeanCallback;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import okhttp3.Call;

/**
 * Sign-in with QQ or WeChat: the SDK's answer goes to member/auth/qq-login or social-login, the
 * session's tokens are kept in SpHelper and the screen finishes with RESULT_OK, so a screen that
 * asked for the login goes on.
 */
public class LoginActivity extends BaseActivity implements IWXAPIEventHandler {

    /** Social type of a WeChat open-platform sign-in. */
    public static final int SOCIAL_TYPE_WECHAT = 32;

    public ActivityLoginBinding binding;
    /**
     * Whether the terms box is ticked; setAgreed keeps the checkbox's selected state in step.
     */
    public boolean agreed;
    /**
     * True from the start of a login until its failure or the server's answer; afterAgreement
     * ignores taps while it is set.
     */
    public boolean logining;
    public IWXAPI wxApi;
    /**
     * Random state sent with the WeChat request; onResp rejects a reply carrying a different
     * state.
     */
    public String wxState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The WeChat API is set up first, so an intent that launched this screen with a WeChat
        // reply is handled at once.
        wxApi = WXAPIFactory.createWXAPI(this, WechatSdk.APP_ID, true);
        wxApi.registerApp(WechatSdk.APP_ID);
        wxApi.handleIntent(getIntent(), this);
        binding.pbLogining.setVisibility(View.GONE);
        binding.ivBack.setOnClickListener(v -> finish());
        binding.ivAgreeCheckbox.setOnClickListener(v -> setAgreed(!agreed));
        linkAgreements(binding.tvHint, getString(AppResources.string.login_auth_hint));
        binding.llQqLogin.setOnClickListener(v -> afterAgreement(this::loginWithQq));
        binding.llWechatLogin.setOnClickListener(v -> afterAgreement(this::loginWithWechat));
        // Every new screen starts unticked, so the consent dialog shows until the box is ticked.
        setAgreed(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest delivery; handleIntent then routes a
        // WeChat reply to onResp.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
        binding.ivAgreeCheckbox.setSelected(agreed);
    }

    /** Runs the login at once when the terms are accepted, else after the consent dialog's "agree". */
    public void afterAgreement(Runnable login) {
        // A login already running swallows the tap.
        if (logining) {
            return;
        }
        if (agreed) {
            login.run();
            return;
        }
        DialogLoginAuthBinding dialogBinding = DialogLoginAuthBinding.inflate(getLayoutInflater());
        AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogBinding.getRoot()).create();
        dialogBinding.tvTitle.setText(AppResources.string.login_auth_title);
        linkAgreements(dialogBinding.tvHint, getString(AppResources.string.login_auth_hint));
        dialogBinding.tvDisagree.setOnClickListener(v -> dialog.dismiss());
        // Agreeing also ticks the box, so later taps skip the dialog.
        dialogBinding.tvAgree.setOnClickListener(v -> {
            dialog.dismiss();
            setAgreed(true);
            login.run();
        });
        dialog.show();
    }

    /** Makes the user agreement and privacy policy names in the text open their pages. */
    public void linkAgreements(TextView view, String text) {
        SpannableString ss = new SpannableString(text);
        link(ss, text, getString(AppResources.string.user_agreement_keyword), PageTypeEnum.USER_AGREEMENT);
        link(ss, text, getString(AppResources.string.privacy_policy_keyword), PageTypeEnum.PRIVACY_POLICY);
        view.setText(ss);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void link(SpannableString ss, String text, String keyword, PageTypeEnum type) {
        // Only the first occurrence of the keyword is linked; a text without it stays plain.
        int start = text.indexOf(keyword);
        if (start < 0) {
            return;
        }
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
                // The enum is sent as a Serializable extra under this literal key.
                intent.putExtra("BUNDLE_KEY_AGREEMENT_PAGETYPE", type);
                startActivity(intent);
            }
        }, start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setLogining(boolean logining) {
        this.logining = logining;
        if (binding != null) {
            binding.pbLogining.setVisibility(logining ? View.VISIBLE : View.GONE);
        }
    }

    public void loginWithQq() {
        setLogining(true);
        // The SDK answers through this listener; a failure only clears the loading state.
        Tencent.createInstance(QQSdk.APP_ID, getApplicationContext()).login(this, "all", new BaseUiListener() {
            @Override
            public void onSuccessful(@NonNull JSONObject values) {
                String openid = values.optString("openid");
                String accessToken = values.optString("access_token");
                // Either value missing ends the login here, so no request is made with empty
                // credentials.
                if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(accessToken)) {
                    setLogining(false);
                    TipsUtil.show(AppUtils.getApp(), AppResources.string.qq_response_invalid);
                    return;
                }
                // Both values are URL-encoded as UTF-8 query parameters.
                requestLogin(ApiEndpoints.QQ_LOGIN_URL + "?openid=" + encode(openid)
                        + "&accessToken=" + encode(accessToken));
            }

            @Override
            public void onFailed() {
                setLogining(false);
            }
        });
    }

    public void loginWithWechat() {
        // Checked before setLogining, so a missing WeChat app leaves the screen idle.
        if (!wxApi.isWXAppInstalled()) {
            TipsUtil.show(AppUtils.getApp(), AppResources.string.wechat_not_installed);
            return;
        }
        setLogining(true);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A fresh UUID each time, so a reply to an earlier request fails the state check in
        // onResp.
        req.state = wxState = UUID.randomUUID().toString();
        // false means the request was not sent, so the loading state is undone at once.
        if (!wxApi.sendReq(req)) {
            setLogining(false);
            TipsUtil.show(AppUtils.getApp(), AppResources.string.unable_to_open_login);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other answer types leave logining unchanged.
        if (!(resp instanceof SendAuth.Resp)) {
            return;
        }
        SendAuth.Resp auth = (SendAuth.Resp) resp;
        // A cancel or denial shows the SDK's text, or the numeric code when there is none.
        if (auth.errCode != BaseResp.ErrCode.ERR_OK) {
            setLogining(false);
            TipsUtil.show(AppUtils.getApp(), AppResources.string.login_failed_with_reason,
                    auth.errStr == null ? String.valueOf(auth.errCode) : auth.errStr);
            return;
        }
        // Needs a code and, when this instance sent a request, the matching state. wxState is
        // still null when the screen was opened straight from a reply, so the state is not checked
        // then.
        if (TextUtils.isEmpty(auth.code) || (wxState != null && !wxState.equals(auth.state))) {
            setLogining(false);
            TipsUtil.show(AppUtils.getApp(), AppResources.string.login_code_missing);
            return;
        }
        // The state goes along, empty when WeChat gave none, with SOCIAL_TYPE_WECHAT as the type.
        requestLogin(ApiEndpoints.AUTH_LOGIN_URL + "?type=" + SOCIAL_TYPE_WECHAT + "&code=" + encode(auth.code)
                + "&state=" + encode(auth.state == null ? "" : auth.state));
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** Posts the sign-in to the server and keeps the session it returns. */
    public void requestLogin(String url) {
        // No Authorization header: this request is what obtains the token.
        OkHttpUtils.post()
                .url(url)
                .addHeader("tenant-id", "1")
                .build()
                .execute(new GenericsBeanCallback<CommonResult<LoginSession>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        setLogining(false);
                        TipsUtil.show(AppUtils.getApp(), AppResources.string.login_failed_with_reason,
                                e == null ? "" : e.getMessage());
                    }

                    @Override
                    public void onResponse(CommonResult<LoginSession> response, int id) {
                        // Cleared before any check, so every answer ends the loading state.
                        setLogining(false);
                        LoginSession session = response == null ? null : response.getData();
                        // A server error shows its message; a null response shows an empty reason.
                        if (response == null || response.getCode() != 0) {
                            TipsUtil.show(AppUtils.getApp(), AppResources.string.login_failed_with_reason,
                                    response == null ? "" : response.getMsg());
                            return;
                        }
                        // Code 0 without an access token counts as bad data, and nothing is
                        // stored.
                        if (session == null || TextUtils.isEmpty(session.getAccessToken())) {
                            TipsUtil.show(AppUtils.getApp(), AppResources.string.invalid_login_data);
                            return;
                        }
                        saveSession(session);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Static, so it needs no activity; each value overwrites the one stored under its key.
     */
    public static void saveSession(LoginSession session) {
        SpHelper.encode("SP_KEY_USER_ACCESS_TOKEN", session.getAccessToken());
        SpHelper.encode("SP_KEY_USER_REFRESH_TOKEN", session.getRefreshToken());
        SpHelper.encode("SP_KEY_EXPIRES_TIME", session.getExpiresTime());
    }

    @Override
    protected void onDestroy() {
        // Cleared so that setLogining's null check skips the view when a network answer arrives
        // after destroy.
        binding = null;
        super.onDestroy();
    }
}
