/*
 * Holds the FFmpeg argument prefix and builds the cache subdirectories for copied inputs and
 * extracted frames, reading the cache directory through EditGifModule.requireContext().
 */
package cn.com.garrivia.editgif.video;

import cn.com.garrivia.editgif.host.EditGifModule;

import java.io.File;

/**
 * GIF 视频处理管线中使用的常量。
 */
public final class GifVideoConstants {
    /**
     * FFmpeg命令前缀
     */
    public static final String FFMPEG_COMMAND_PREFIX = "-hwaccel auto -hide_banner -benchmark -an";

    public static File getInputDirectory() {
        return new File(EditGifModule.requireContext().getCacheDir(), "gif_input");
    }

    public static File getExtractedFramesDirectory() {
        return new File(EditGifModule.requireContext().getCacheDir(), "gif_extracted_frames");
    }
}
