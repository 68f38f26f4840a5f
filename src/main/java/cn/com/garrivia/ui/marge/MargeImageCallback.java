/*
 * Single-method callback that receives a creation time, child path, file, sticker list and
 * background filter when work completes.
 */
package cn.com.garrivia.ui.marge;

import cn.com.garrivia.stickerview.Sticker;

import java.io.File;
import java.util.List;

public interface MargeImageCallback {
    void complete(Long createdMillis, String childPath, File file, List<Sticker> stickers, Integer backgroundFilter );
}
