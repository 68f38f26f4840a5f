/*
 * Gson TypeToken that captures the generic type CommonResult<List<FontBean>>, so the list's
 * element type survives erasure when parsing; it also keeps a FontDownloader reference.
 */
package cn.com.garrivia.editimage;

import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.FontBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class RemoteFontRepository$1 extends TypeToken<CommonResult<List<FontBean>>> {
    final FontDownloader owner;

    public RemoteFontRepository$1(FontDownloader fontDownloader) {
        this.owner = fontDownloader;
    }
}
