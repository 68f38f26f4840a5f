/*
 * Starts the ad SDK once per process with mediation enabled. init builds the base config and
 * attaches an AdPrivacyController built from a map of flags. It then reads a raw resource as JSON
 * for the mediation local config and calls TTAdSdk.init followed by TTAdSdk.start, and sInit
 * records that this has happened. get returns the SDK's ad manager, which callers use to create ad
 * loaders, so init is expected to run before get.
 */
package cn.com.garrivia.advertis;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TTAdManagerHolder {

    /**
     * Set only after init and start have been called and never reset, so any later init call only
     * logs and returns.
     */
    public static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if(sInit){
            Log.d("Sticker_Tag", "您已经初始化过了");
            return;
        }
        String appName = "悦动表情包";
        TTAdConfig.Builder configBuilder = new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .appName(appName)
                .debug(false)
                .useMediation(true);

        // Each of the four keys is mapped to "0", and the map goes to AdPrivacyController.
        HashMap<String,String> map = new HashMap<>();
        map.put("netop","0");
        map.put("mipaddr","0");
        map.put("wipaddr","0");
        map.put("installUninstallListen","0");
        // 构造隐私设置对象
        AdPrivacyController privacyController = new AdPrivacyController(map);
        TTAdConfig.Builder ttAdConfig = configBuilder.customController(privacyController);

        //设置聚合的相关配置信息
        MediationConfig.Builder mediationBuilder = new MediationConfig.Builder();

        JSONObject customLocalConfig = null;
        //获取本地配置文件（raw资源），并设置自定义配置
        String localCustomLocal = readRawTextFile(context, 2131820544);
        // If the resource text is empty or is not valid JSON, the error is logged and
        // customLocalConfig stays null, which is then what the mediation builder receives.
        try {
            customLocalConfig = new JSONObject(localCustomLocal);
        } catch (JSONException e) {
            Log.e("Sticker_Tag", "getCustomLocalConfig: " + e.getMessage());
        }
        TTAdSdk.init(context, ttAdConfig.setMediationConfig(mediationBuilder.setCustomLocalConfig(customLocalConfig).build()).build());
        //启动SDK
        TTAdSdk.start(new SdkStartCallback());
        sInit = true;
    }

    /**
     * Reads the raw resource line by line and joins the lines with no separator, so a file holding
     * "{", "\"a\":1" and "}" on three lines comes back as {"a":1}. A read error is logged and the
     * text read so far is returned. The stream is closed in finally either way.
     */
    private static String readRawTextFile(Context context, int resId) {
        InputStream inputStream = context.getResources().openRawResource(resId);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            Log.e("Sticker_Tag", "readRawTextFile: " + e.getMessage());
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                Log.e("Sticker_Tag", "readRawTextFile: " + e.getMessage());
            }
        }
        return builder.toString();
    }
}
