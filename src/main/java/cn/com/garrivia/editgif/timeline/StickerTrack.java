/*
 * Holds the state of one track: its fixed kind and optional thumbnail, an editable label, and a
 * desired start and end time in milliseconds.
 */
package cn.com.garrivia.editgif.timeline;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class StickerTrack {

    @NonNull
    public final StickerTrackType trackType;
    @NonNull
    public String label;
    @Nullable
    public final Bitmap thumbnail;
    /**
     * The desired times are stored exactly as set, with no check that start precedes end;
     * StickerTrackRangeUtils.clampWithinGlobal takes such values and returns a bounded range.
     */
    public long desiredStartMs;
    public long desiredEndMs;

    public StickerTrack(@NonNull StickerTrackType trackType,
                        @NonNull String label,
                        @Nullable Bitmap thumbnail,
                        long desiredStartMs,
                        long desiredEndMs) {
        this.trackType = trackType;
        this.label = label;
        this.thumbnail = thumbnail;
        this.desiredStartMs = desiredStartMs;
        this.desiredEndMs = desiredEndMs;
    }

    @NonNull
    public StickerTrackType getTrackType() {
        return trackType;
    }

    @NonNull
    public String getLabel() {
        return label;
    }

    public void setLabel(@NonNull String label) {
        this.label = label;
    }

    @Nullable
    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public long getDesiredStartMs() {
        return desiredStartMs;
    }

    /**
     * No validation happens here, so a start later than the end is accepted.
     */
    public void setDesiredStartMs(long desiredStartMs) {
        this.desiredStartMs = desiredStartMs;
    }

    public long getDesiredEndMs() {
        return desiredEndMs;
    }

    public void setDesiredEndMs(long desiredEndMs) {
        this.desiredEndMs = desiredEndMs;
    }
}
