/*
 * Shows images and reads resources, preferring content packaged in the app. loadImage shows a
 * packaged mipmap whose name comes from the URL's file name, and loads the URL through Glide only
 * when no such resource exists. readRawToJson reads a raw resource by name and parses it as a JSON
 * object. Both find resources by name with getIdentifier, which returns 0 when nothing matches.
 */
package cn.com.garrivia.processor;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalCacheProcessor {

	/**
	 * Only http or https URLs are mapped to a local name; a null or other URL goes straight to
	 * Glide.
	 */
	public static void loadImage(@NonNull Context context, String imageUrl, @NonNull ImageView imageView, int cornerRadius) {
		String fileName = null;

        // 1. 解析文件名
        if (imageUrl != null && (imageUrl.startsWith("http://") || imageUrl.startsWith("https://"))) {
            // 如果是 URL，截取最后的文件名部分并去除扩展名
            fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
            int dotIndex = fileName.lastIndexOf('.');
            if (dotIndex > 0) {
                fileName = fileName.substring(0, dotIndex);
            }
        }

        // 2. 检查本地资源
        int resourceId = 0;
        if (fileName != null) {
            String localResourceName = "cache_" + fileName;
            resourceId = context.getResources().getIdentifier(
					localResourceName, 
					"mipmap", 
					context.getPackageName()
				);
        }



        // 3. 决策并设置图片
        if (resourceId != 0) {
            // 本地存在，直接设置本地图片
            imageView.setImageResource(resourceId);
        } else {
            // 本地不存在，使用 Glide 加载 URL
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(cornerRadius));
            // The application context ties the request to the app's lifecycle rather than to a
            // screen's, and the placeholder shows until the load finishes.
            Glide.with(context.getApplicationContext())
                .load(imageUrl)
                .apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(com.google.android.material.R.drawable.mtrl_ic_error)
                .into(imageView);
        }
	}

	@Nullable
	public static JSONObject readRawToJson(@NonNull Context context, String resourceName) {
        // A name with no raw resource gives id 0, which openRawResource rejects with an exception
        // this method does not catch.
        int resourceId = context.getResources().getIdentifier(
                    resourceName, 
                    "raw", 
                    context.getPackageName()
                );

        InputStream inputStream = context.getResources().openRawResource(resourceId);
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        StringBuilder stringBuilder = new StringBuilder();
        String line;
        try {
            // Lines are joined without separators; after an IOException, the text read so far is
            // still parsed. A parse failure returns null.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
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

        JSONObject jsonResult;
        try {
            jsonResult = new JSONObject(stringBuilder.toString());
        } catch (JSONException e) {
            Log.e("Sticker_Tag", "getCustomLocalConfig: " + e.getMessage());
            jsonResult = null;
        }
        return jsonResult;
    }

}
