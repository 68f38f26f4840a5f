/*
 * Turns segmentation output into a ranked list of alpha masks for cutouts. Pixel counts and
 * overlap tests read a bitmap's ARGB pixels with readPixels, treat alpha above ALPHA_THRESHOLD as
 * opaque and pair pixels by flat index, so masks are expected to share the original image's size.
 * The session-based methods open an InteractiveSegmentSession, seed it with points from
 * centroidRegion, regionNear or fixed fractions of the image, filter the results by coverage and
 * overlap, and hand every rejected or surplus bitmap to BitmapReaper.enqueue. buildMasks merges
 * coarse and fine mask lists behind an inverted background mask.
 */
package app.cutout;

import static java.lang.Math.max;
import static java.lang.Math.min;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import cn.com.garrivia.stickerview.utils.BitmapReaper;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class StickerMaskBuilder {
    /**
     * A pixel counts as opaque only when its alpha is strictly above 36, so faint edges of soft
     * masks are left out of every count and overlap test.
     */
    private static final int ALPHA_THRESHOLD = 36;
    /**
     * Cap on returned masks; in buildMasks the inverted background mask takes one of these slots,
     * leaving room for 11 others.
     */
    private static final int MAX_CANDIDATES = 12;
    /**
     * An intersection-over-union at or above this rejects a candidate as a duplicate; for example
     * 90 shared opaque pixels out of 100 opaque in either mask gives 0.9 and is rejected.
     */
    private static final float EXCLUDE_IOU = 0.88f;

    /**
     * Seed positions as fractions of image width and height, a 3 by 3 grid at 20, 50 and 80
     * percent; collectMasks scales them to pixels.
     */
    public static final float[][] GRID_POINTS = {
            {0.20f, 0.20f}, {0.50f, 0.20f}, {0.80f, 0.20f},
            {0.20f, 0.50f}, {0.50f, 0.50f}, {0.80f, 0.50f},
            {0.20f, 0.80f}, {0.50f, 0.80f}, {0.80f, 0.80f}
    };

    /**
     * Positions as fractions of a mask's bounding box rather than the image: one at top centre,
     * then left and right pairs at 28 and 72 percent across. Example: bounds from (100, 50) to
     * (300, 250) place the first point at (200, 94).
     */
    public static final float[][] FACE_POINTS = {
            {0.50f, 0.22f},
            {0.28f, 0.52f}, {0.72f, 0.52f},
            {0.28f, 0.80f}, {0.72f, 0.80f}
    };

    public StickerMaskBuilder(Context context) {
        // The application context is kept when available so the builder does not hold on to a
        // shorter-lived context; the given context is the fallback when getApplicationContext
        // returns null.
        Context application = context.getApplicationContext();
        this.context = application != null ? application : context;
    }

    public final Context context;

    /**
     * Adds the candidate unless it overlaps an already collected mask too strongly.
     * Returns whether the candidate was added.
     */
    public static boolean addIfDistinct(ArrayList<Bitmap> masks, Bitmap candidate) {
        // An empty list accepts the candidate at once. Pixels are paired by flat index up to the
        // shorter array, so positions only line up when both bitmaps have the same width.
        for (Bitmap existing : masks) {
            int[] first = readPixels(existing);
            int[] second = readPixels(candidate);
            int limit = min(first.length, second.length);
            int shared = 0;
            int active = 0;
            for (int i = 0; i < limit; i++) {
                boolean a = Color.alpha(first[i]) > ALPHA_THRESHOLD;
                boolean b = Color.alpha(second[i]) > ALPHA_THRESHOLD;
                if (a || b) {
                    active++;
                }
                if (a && b) {
                    shared++;
                }
            }
            // Dividing by at least 1 keeps two empty masks from producing NaN; they score 0 and do
            // not block each other.
            if (shared / (float) Math.max(1, active) >= EXCLUDE_IOU) {
                return false;
            }
        }
        // The list takes the candidate only here; on rejection the caller still holds it, which is
        // why callers enqueue rejected candidates.
        masks.add(candidate);
        return true;
    }

    /**
     * Builds the final mask list: an inverted background mask first, followed by the
     * distinct masks sorted by size. Both input lists are consumed and cleared.
     */
    public static ArrayList<Bitmap> buildMasks(Bitmap original, List<Bitmap> coarse, ArrayList<Bitmap> fine) {
        // The union that fine masks are checked against is built from the coarse masks, or from
        // the fine masks themselves when coarse is empty.
        List<Bitmap> visualCoarse = coarse.isEmpty() ? fine : coarse;
        Bitmap union;
        ArrayList<Bitmap> deduplicated;
        ArrayList<Bitmap> reordered;
        Bitmap primaryAlpha;
        // With both lists empty a new empty list is returned and neither input is cleared.
        if (visualCoarse.isEmpty()) {
            return new ArrayList<>();
        }
        union = unionAlpha(original.getWidth(), original.getHeight(), visualCoarse);
        deduplicated = new ArrayList<>();
        for (Bitmap mask : fine) {
            boolean aligned = true;
            // Without coarse masks every fine mask counts as aligned, since the union would only
            // be built from the fine masks themselves.
            if (!coarse.isEmpty()) {
                int[] maskPixels = readPixels(mask);
                int[] unionPixels = readPixels(union);
                int active = 0;
                int shared = 0;
                int limit = min(maskPixels.length, unionPixels.length);
                for (int i = 0; i < limit; i++) {
                    if (Color.alpha(maskPixels[i]) > ALPHA_THRESHOLD) {
                        active++;
                        if (Color.alpha(unionPixels[i]) > ALPHA_THRESHOLD) {
                            shared++;
                        }
                    }
                }
                // Alignment is the share of the fine mask's opaque pixels that are also opaque in
                // the union; 30 of 100 gives 0.30 and passes, 20 of 100 fails.
                aligned = (float) shared / max(1, active) >= 0.28f;
            }
            // Short-circuit: a misaligned mask is enqueued without any overlap test.
            if (!aligned || !addIfDistinct(deduplicated, mask)) {
                BitmapReaper.enqueue(mask);
            }
        }
        fine.clear();
        // Coarse masks are deduplicated after the fine ones, so a near-duplicate pair keeps the
        // fine mask and drops the coarse one.
        for (Bitmap mask : coarse) {
            if (!addIfDistinct(deduplicated, mask)) {
                BitmapReaper.enqueue(mask);
            }
        }
        coarse.clear();
        // Largest opaque area first, so the MAX_CANDIDATES cap below drops the smallest masks.
        deduplicated.sort(Comparator.comparingInt(mask -> countOpaquePixels((Bitmap) mask)).reversed());
        reordered = new ArrayList<>();
        primaryAlpha = Bitmap.createBitmap(
                union.getWidth(),
                union.getHeight(),
                Bitmap.Config.ALPHA_8
        );
        int[] unionPixels = readPixels(union);
        byte[] invertedAlpha = new byte[unionPixels.length];
        for (int i = 0; i < invertedAlpha.length; i++) {
            // Inverts the union's alpha, so the first mask covers what the union left uncovered; a
            // union alpha of 200 becomes 55.
            invertedAlpha[i] = (byte) (255 - Color.alpha(unionPixels[i]));
        }
        primaryAlpha.copyPixelsFromBuffer(ByteBuffer.wrap(invertedAlpha));
        reordered.add(primaryAlpha);
        // The union is only needed for the inversion and is handed off here.
        BitmapReaper.enqueue(union);
        for (Bitmap mask : deduplicated) {
            // The background mask already fills one slot, so at most 11 deduplicated masks follow
            // and the rest are enqueued.
            if (reordered.size() >= MAX_CANDIDATES) {
                BitmapReaper.enqueue(mask);
            } else {
                reordered.add(mask);
            }
        }
        return reordered;
    }

    /**
     * Snaps (x, y) to the nearest opaque pixel of the mask. Returns null for a mask with no opaque
     * pixels; otherwise the result carries the opaque area and the mask's bounding box.
     */
    public static MaskRegion regionNear(Bitmap mask, float x, float y) {
        int minX;
        int minY;
        int maxX;
        int maxY;
        int area;
        MaskRegion global;
        Rect bounds;
        MaskRegion localRegion;
        int width = mask.getWidth();
        int height = mask.getHeight();
        int[] pixels = readPixels(mask);
        minX = width;
        minY = height;
        maxX = 0;
        maxY = 0;
        area = 0;
        // Row-major scan: index i is column i % width and row i / width; maxX and maxY use px + 1
        // so the Rect is exclusive on the right and bottom.
        for (int i = 0; i < pixels.length; i++) {
            if (Color.alpha(pixels[i]) > ALPHA_THRESHOLD) {
                int px = i % width;
                int py = i / width;
                area++;
                minX = min(minX, px);
                minY = min(minY, py);
                maxX = max(maxX, px + 1);
                maxY = max(maxY, py + 1);
            }
        }
        global = area == 0 ? null
                : new MaskRegion(
                (minX + maxX) / 2f,
                (minY + maxY) / 2f,
                area,
                new Rect(minX, minY, maxX, maxY)
        );
        if (global == null) {
            return null;
        }
        Bitmap bitmap = mask;
        bounds = global.cropRect;
        // global.rotation is passed on as nearestOpaquePixel's area argument, so the result keeps
        // the area along with a copy of the bounding box.
        localRegion = nearestOpaquePixel(bitmap, x, y, global.rotation, bounds);
        return localRegion;
    }

    /**
     * The distance is squared Euclidean distance in pixel coordinates, and the first pixel found
     * wins a tie. The area parameter is stored in the MaskRegion rotation field.
     */
    public static MaskRegion nearestOpaquePixel(Bitmap mask, float x, float y, int area, Rect bounds) {
        // Candidates sit at integer pixel coordinates. Example: from (10.4, 3) the opaque pixels
        // (10, 3) and (11, 3) are 0.16 and 0.36 away, so (10, 3) wins.
        int width = mask.getWidth();
        int[] pixels = readPixels(mask);
        float bestX = 0f;
        float bestY = 0f;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < pixels.length; i++) {
            if (Color.alpha(pixels[i]) <= ALPHA_THRESHOLD) {
                continue;
            }
            float px = i % width;
            float py = i / width;
            float dx = px - x;
            float dy = py - y;
            float distance = dx * dx + dy * dy;
            if (distance < bestDistance) {
                bestDistance = distance;
                bestX = px;
                bestY = py;
            }
        }
        // Float.MAX_VALUE surviving the scan means no opaque pixel was found, giving null; the
        // bounds are copied so the result does not share the caller's Rect.
        return bestDistance == Float.MAX_VALUE ? null
                : new MaskRegion(bestX, bestY, area, new Rect(bounds));
    }

    /**
     * Averages the coordinates of all opaque pixels, then snaps that mean to the nearest opaque
     * pixel, so the returned point lies on the mask even when the mean falls outside it, as in a
     * ring. Returns null when nothing is opaque; otherwise the result carries the opaque area and
     * the exclusive bounding box.
     */
    public static MaskRegion centroidRegion(Bitmap mask) {
        int width = mask.getWidth();
        int height = mask.getHeight();
        int[] pixels = readPixels(mask);
        // Long sums keep coordinate totals from overflowing int on large masks; 16 million opaque
        // pixels with x near 2000 already sum to about 32 billion.
        long sumX = 0L;
        long sumY = 0L;
        int area = 0;
        int minX = width;
        int minY = height;
        int maxX = 0;
        int maxY = 0;
        for (int i = 0; i < pixels.length; i++) {
            if (Color.alpha(pixels[i]) > ALPHA_THRESHOLD) {
                int px = i % width;
                int py = i / width;
                sumX += px;
                sumY += py;
                area++;
                minX = min(minX, px);
                minY = min(minY, py);
                maxX = max(maxX, px + 1);
                maxY = max(maxY, py + 1);
            }
        }
        if (area == 0) {
            return null;
        }
        return nearestOpaquePixel(
                mask,
                sumX / (float) area,
                sumY / (float) area,
                area,
                new Rect(minX, minY, maxX, maxY)
        );
    }

    /**
     * Per-pixel minimum of the two alphas, written to a new ALPHA_8 bitmap sized like first;
     * alphas 200 and 90 give 90. Pixels beyond the shorter input stay fully transparent.
     */
    public static Bitmap intersectAlpha(Bitmap first, Bitmap second) {
        int width = first.getWidth();
        int height = first.getHeight();
        int[] firstPixels = readPixels(first);
        int[] secondPixels = readPixels(second);
        byte[] pixels = new byte[width * height];
        int limit = min(pixels.length, min(firstPixels.length, secondPixels.length));
        for (int i = 0; i < limit; i++) {
            pixels[i] = (byte) min(Color.alpha(firstPixels[i]), Color.alpha(secondPixels[i]));
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        result.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
        return result;
    }

    /**
     * Accepts a mask whose opaque share of pixelCount is between 0.2 and 94 percent inclusive; for
     * a 1000 by 1000 image that is 2000 to 940000 opaque pixels. Null or recycled masks fail.
     */
    public static boolean isUsableMask(Bitmap mask, int pixelCount) {
        if (mask == null || mask.isRecycled()) {
            return false;
        }
        float coverage = countOpaquePixels(mask) / (float) max(1, pixelCount);
        return coverage >= 0.002f && coverage <= 0.94f;
    }

    public static int countOpaquePixels(Bitmap mask) {
        int area = 0;
        // The loop value is a full ARGB colour; only its alpha part is tested.
        for (int alpha : readPixels(mask)) {
            if (Color.alpha(alpha) > ALPHA_THRESHOLD) {
                area++;
            }
        }
        return area;
    }

    /**
     * Per-pixel maximum alpha across all masks as a new ALPHA_8 bitmap of the given size; an empty
     * list yields a fully transparent bitmap, and source pixels past width * height are ignored.
     */
    public static Bitmap unionAlpha(int width, int height, List<Bitmap> masks) {
        byte[] pixels = new byte[width * height];
        for (Bitmap mask : masks) {
            int[] source = readPixels(mask);
            int limit = min(pixels.length, source.length);
            for (int i = 0; i < limit; i++) {
                // Java bytes are signed, so masking with 0xff turns a stored 200, read as -56,
                // back into 200 before comparing.
                int current = pixels[i] & 0xff;
                int alpha = Color.alpha(source[i]);
                if (alpha > current) {
                    pixels[i] = (byte) alpha;
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        result.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
        return result;
    }

    /**
     * Returns ARGB colours in row-major order with stride equal to the width, so index y * width +
     * x is pixel (x, y).
     */
    public static int[] readPixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    public static void recycleAll(ArrayList<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            BitmapReaper.enqueue(bitmap);
        }
        // Clearing after handing off keeps the list from still referencing bitmaps it gave away.
        bitmaps.clear();
    }

    /**
     * Segments at the point of the mask with the best score, where larger masks closer
     * to the image center score higher. Falls back to the image center.
     */
    public final Bitmap cropBest(File source, Bitmap original, ArrayList<Bitmap> masks) throws IOException {
        // try-with-resources closes the session on every exit, including the early return of a
        // usable mask.
        try (InteractiveSegmentSession segmenter = new InteractiveSegmentSession(context, source, original)) {
            int width = original.getWidth();
            int height = original.getHeight();
            float diagonal = (float) Math.hypot(width, height);
            Iterator iterator = masks.iterator();
            // Any non-null region has an area of at least 1 and so scores above -1, which makes
            // the first one the initial best.
            float bestScore = -1.0f;
            MaskRegion best = null;
            while (iterator.hasNext()) {
                MaskRegion region = centroidRegion((Bitmap) iterator.next());
                if (region == null) {
                    continue;
                }
                float centerWeight = 1.0f
                        - min(1.0f, (float) Math.hypot(region.scaleX - width / 2.0f, region.scaleY - height / 2.0f) / diagonal)
                        * 0.35f;
                // rotation holds the area passed in centroidRegion. Example for 1000 by 1000: area
                // 50000 at the centre scores 50000, while area 55000 at a corner, about 707 from
                // centre, scores 55000 × 0.825 = 45375 and loses.
                float score = region.rotation * centerWeight;
                if (score > bestScore) {
                    best = region;
                    bestScore = score;
                }
            }
            // With no region to score, the image centre becomes the seed.
            if (best == null) {
                best = new MaskRegion(original.getWidth() / 2.0f, original.getHeight() / 2.0f,
                        original.getWidth() * original.getHeight(),
                        new Rect(0, 0, original.getWidth(), original.getHeight()));
            }
            Bitmap cropped = segmenter.segmentAt(best.scaleX, best.scaleY);
            // A result outside the coverage range is enqueued and null is returned; the input
            // masks are left untouched.
            if (isUsableMask(cropped, original.getWidth() * original.getHeight())) {
                return cropped;
            }
            BitmapReaper.enqueue(cropped);
        }
        return null;
    }

    /**
     * Segments at the masks' centroids and at fixed grid points, then splits the largest
     * results into parts sampled at fixed positions inside their bounds.
     */
    public final ArrayList<Bitmap> collectMasks(File source, Bitmap original, List<Bitmap> masks) throws IOException {
        int width = original.getWidth();
        int pixelCount = original.getHeight() * width;
        ArrayList<Bitmap> regions = new ArrayList<>();
        ArrayList<Bitmap> parts = new ArrayList<>();
        try {
            // One session serves every seed point of both passes.
            try (InteractiveSegmentSession segmenter = new InteractiveSegmentSession(context, source, original)) {
                ArrayList<MaskRegion> seeds = new ArrayList<>();
                for (Bitmap mask : masks) {
                    MaskRegion region = centroidRegion(mask);
                    if (region != null) {
                        seeds.add(region);
                    }
                }
                // Grid seeds follow the centroid seeds; only their coordinates are read, not their
                // area of 0 or empty Rect.
                for (float[] point : GRID_POINTS) {
                    float x = point[0] * original.getWidth();
                    float y = point[1] * original.getHeight();
                    seeds.add(new MaskRegion(x, y, 0, new Rect()));
                }
                // Each seed costs one segmentation, so this pass makes masks.size() + 9 calls at
                // most.
                for (MaskRegion seed : seeds) {
                    Bitmap segment = segmenter.segmentAt(seed.scaleX, seed.scaleY);
                    if (isUsableMask(segment, pixelCount)) {
                        if (!addIfDistinct(regions, segment)) {
                            BitmapReaper.enqueue(segment);
                        }
                        continue;
                    }
                    BitmapReaper.enqueue(segment);
                }
                regions.sort(Comparator.comparingInt(mask -> countOpaquePixels((Bitmap) mask)).reversed());
                // Only the four largest distinct regions are split into parts, costing up to 20
                // more segmentations.
                int limit = min(4, regions.size());
                for (int i = 0; i < limit; i++) {
                    Bitmap mask = regions.get(i);
                    MaskRegion region = centroidRegion(mask);
                    if (region != null) {
                        Rect bounds = region.cropRect;
                        int maskArea = max(1, countOpaquePixels(mask));
                        for (float[] point : FACE_POINTS) {
                            float left = bounds.left;
                            float x = point[0] * bounds.width() + left;
                            float top = bounds.top;
                            // Each bounding-box point is snapped to the mask's nearest opaque
                            // pixel, so the seed lies on the region even where that spot of the
                            // box is empty.
                            MaskRegion anchor = regionNear(mask, x, point[1] * bounds.height() + top);
                            if (anchor != null) {
                                Bitmap segment = segmenter.segmentAt(anchor.scaleX, anchor.scaleY);
                                // Clipping the segment to the region keeps the part inside it,
                                // after which the raw segment is handed off.
                                Bitmap part = intersectAlpha(segment, mask);
                                BitmapReaper.enqueue(segment);
                                float ratio = (float) countOpaquePixels(part) / maskArea;
                                // A part must cover 5 to 90 percent of its region; a region of
                                // 10000 opaque pixels keeps parts of 500 to 9000.
                                if (ratio >= 0.05f && ratio <= 0.9f) {
                                    if (!addIfDistinct(parts, part)) {
                                        BitmapReaper.enqueue(part);
                                    }
                                } else {
                                    BitmapReaper.enqueue(part);
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException | RuntimeException error) {
            // This catch sits outside the session block, so the session is already closed; bitmaps
            // collected so far are handed off before the error is rethrown.
            recycleAll(regions);
            recycleAll(parts);
            throw error;
        }
        // Parts were only deduplicated among themselves; this pass, largest first, also drops
        // parts that nearly match a whole region and caps the result at MAX_CANDIDATES.
        ArrayList<Bitmap> merged = new ArrayList<>(regions.size() + parts.size());
        merged.addAll(regions);
        merged.addAll(parts);
        merged.sort(Comparator.comparingInt(mask -> countOpaquePixels((Bitmap) mask)).reversed());
        ArrayList<Bitmap> result = new ArrayList<>();
        for (Bitmap mask : merged) {
            if (result.size() >= MAX_CANDIDATES) {
                BitmapReaper.enqueue(mask);
                continue;
            }
            if (!addIfDistinct(result, mask)) {
                BitmapReaper.enqueue(mask);
            }
        }
        return result;
    }

    /**
     * Segments at each mask's centroid, keeps segments that cover enough of their mask
     * and returns the union of the kept segments.
     */
    public final Bitmap mergeMatchingSegments(File source, Bitmap original, ArrayList<Bitmap> masks) throws IOException {
        // An empty input returns null without opening a session.
        if (masks.isEmpty()) {
            return null;
        }
        ArrayList<Bitmap> matched = new ArrayList<>();
        try (InteractiveSegmentSession segmenter = new InteractiveSegmentSession(context, source, original)) {
            for (Bitmap mask : masks) {
                MaskRegion region = centroidRegion(mask);
                if (region == null) {
                    continue;
                }
                Bitmap segment = segmenter.segmentAt(region.scaleX, region.scaleY);
                if (isUsableMask(segment, original.getWidth() * original.getHeight())) {
                    int[] segmentPixels = readPixels(segment);
                    int[] maskPixels = readPixels(mask);
                    int limit = min(segmentPixels.length, maskPixels.length);
                    int shared = 0;
                    int active = 0;
                    for (int i = 0; i < limit; i++) {
                        if (Color.alpha(maskPixels[i]) > ALPHA_THRESHOLD) {
                            active++;
                            if (Color.alpha(segmentPixels[i]) > ALPHA_THRESHOLD) {
                                shared++;
                            }
                        }
                    }
                    // Keeps a segment that covers at least 42 percent of its source mask's opaque
                    // pixels; a mask of 1000 opaque pixels needs 420 covered.
                    if ((float) shared / max(1, active) >= 0.42f) {
                        if (!addIfDistinct(matched, segment)) {
                            BitmapReaper.enqueue(segment);
                        }
                        continue;
                    }
                }
                // Segments that fail either the coverage range or the match test are enqueued.
                BitmapReaper.enqueue(segment);
            }
        }
        // Returns null when no segment matched; the input masks are never consumed.
        if (matched.isEmpty()) {
            return null;
        }
        // The union is built after the session closes; the matched segments are handed off once
        // merged, and only the new union is returned.
        Bitmap union = unionAlpha(original.getWidth(), original.getHeight(), matched);
        recycleAll(matched);
        return union;
    }
}
