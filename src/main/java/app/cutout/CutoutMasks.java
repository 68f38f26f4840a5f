/*
 * Turns TensorFlow Lite category masks into cutout bitmaps for a source image. Each segmentation
 * method builds an ImageSegmenter with CATEGORY_MASK output from a model file and reads the first
 * mask's bytes as one category per pixel. It then turns the chosen categories into a boolean
 * selection at mask resolution. That selection may be cleaned by keepLargestRegions, smoothMask
 * and fillHoles, is checked with hasEnoughPixels, and is drawn by maskToBitmap as a
 * white-on-transparent bitmap scaled to the source size. autoCutout also calls segmentPersonMask
 * and merges the two bitmaps with Porter-Duff modes; apart from the three constant arrays, nothing
 * is shared between calls.
 */
package app.cutout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import androidx.fragment.app.MiscHelpers;

import cn.com.garrivia.editimage.cutout.AutoCutoutType;
import cn.com.garrivia.editimage.processor.FaceExtractionProcessor;
import cn.com.garrivia.stickerview.utils.BitmapReaper;

import editor.MaskResultAndBannerListener;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.tensorflow.lite.support.image.TensorImage;
import org.tensorflow.lite.task.vision.segmenter.ImageSegmenter;
import org.tensorflow.lite.task.vision.segmenter.OutputType;
import org.tensorflow.lite.task.vision.segmenter.Segmentation;

import sorting.ArrayIndexComparator;

public final class CutoutMasks {
    /**
     * Category values treated as animal objects: segmentObjects uses only these as seeds when a
     * person sticker is requested, and the ANIMAL branch of autoCutout selects them.
     */
    public static final int[] animalLabels = {3, 8, 10, 12, 13, 17};
    /**
     * Offsets of the four edge neighbours, paired by index with neighborDy. fillHoles walks
     * background regions with them, so background is 4-connected there, while the component
     * searches here use all eight neighbours.
     */
    public static final int[] neighborDx = {-1, 1, 0, 0};
    public static final int[] neighborDy = {0, 0, -1, 1};
	
    /**
     * Splits the mask into connected objects: pixels join one component only when they touch,
     * diagonals included, and share the same nonzero category. Components below a size floor are
     * dropped and at most 12 are rendered, each to its own source-sized bitmap. When
     * includePersonSticker is set, the category-15 pixels are also rendered as one extra bitmap,
     * passed third to the result.
     */
    public static MaskResultAndBannerListener segmentObjects(File modelFile, Bitmap bitmap, boolean includePersonSticker) throws IOException {
        // The segmenter is opened from the model file on every call and closed by
        // try-with-resources, even when a return or exception leaves the block.
        try (ImageSegmenter segmenter = ImageSegmenter.createFromFileAndOptions(modelFile, ImageSegmenter.ImageSegmenterOptions.builder().setOutputType(OutputType.CATEGORY_MASK).build())) {
            List<Segmentation> output = segmenter.segment(TensorImage.fromBitmap(bitmap));
            if (output.isEmpty() || output.get(0).getMasks().isEmpty()) {
                // With no mask, the result is still a mask result with an empty object list and no
                // person bitmap, not null.
                return new MaskResultAndBannerListener(23, new ArrayList<Bitmap>(), null, false);
            }
            // Only the first mask of the first segmentation is read; any further masks are
            // ignored.
            TensorImage mask = output.get(0).getMasks().get(0);
            int width = mask.getWidth();
            int height = mask.getHeight();
            int pixelCount = width * height;
            byte[] labels = new byte[pixelCount];
            ByteBuffer buffer = mask.getBuffer();
            // Rewinds so the bytes are read from the start of the buffer, whatever its current
            // position.
            buffer.rewind();
            // Copies at most pixelCount bytes; if the buffer holds fewer, the rest of labels stays
            // 0, which the loop below treats as unlabelled.
            buffer.get(labels, 0, Math.min(buffer.remaining(), pixelCount));
            // Id 0 means unassigned and ids start at 1, so componentSizes needs pixelCount + 1
            // slots for the worst case of one component per pixel. The queue is reused for every
            // component; each pixel is marked before it is enqueued, so it enters the queue at
            // most once.
            int[] componentIds = new int[pixelCount];
            int[] componentSizes = new int[pixelCount + 1];
            int[] queue = new int[pixelCount];
            int componentCount = 0;
            for (int i = 0; i < pixelCount; i++) {
                // Masks to 0..255 because Java bytes are signed; a category of 200 would otherwise
                // read as -56.
                int label = labels[i] & 255;
                if (componentIds[i] == 0 && label != 0) {
                    // With a person sticker, only animal categories become separate objects
                    boolean skipped = false;
                    // In sticker mode only categories listed in animalLabels seed components; 15
                    // is not among them, so category-15 pixels go only into the separate bitmap
                    // built below. Without the sticker every nonzero category is a candidate.
                    if (includePersonSticker) {
                        skipped = true;
                        for (int animalLabel : animalLabels) {
                            if (label == animalLabel) {
                                skipped = false;
                                break;
                            }
                        }
                    }
                    // A skipped seed keeps id 0, so later pixels of the same region are tested and
                    // skipped again one by one.
                    if (skipped) {
                        continue;
                    } else {
                        // Breadth-first flood fill from seed i: head walks the queue while tail
                        // grows, and the search ends once every reached pixel has been expanded.
                        componentCount++;
                        componentIds[i] = componentCount;
                        queue[0] = i;
                        int tail = 1;
                        for (int head = 0; head < tail; head++) {
                            int current = queue[head];
                            int x = current % width;
                            int y = current / width;
                            for (int dy = -1; dy <= 1; dy++) {
                                for (int dx = -1; dx <= 1; dx++) {
                                    // Visits the eight neighbours that lie inside the mask; the
                                    // bounds test on x stops a step past a row edge from wrapping
                                    // into the next row.
                                    if ((dx != 0 || dy != 0) && x + dx >= 0 && x + dx < width && y + dy >= 0 && y + dy < height) {
                                        int neighbor = ((y + dy) * width) + x + dx;
                                        // A neighbour joins only with exactly the seed's category,
                                        // so touching regions of different categories stay
                                        // separate objects.
                                        if (componentIds[neighbor] == 0 && (labels[neighbor] & 255) == label) {
                                            componentIds[neighbor] = componentCount;
                                            queue[tail] = neighbor;
                                            tail++;
                                        }
                                    }
                                }
                            }
                        }
                        // Every enqueued pixel belongs to this component, so tail is its size.
                        componentSizes[componentCount] = tail;
                    }
                }
            }
            // Size floor of 0.1% of the mask but never below 16. A 513 x 513 mask has 263169
            // pixels, and 263169 * 0.001 rounds to 263, so smaller components drop. A 100 x 100
            // mask gives 10, which is raised to 16.
            int objectMinPixels = Math.max(16, Math.round(pixelCount * 0.001f));
            ArrayList<Integer> componentIdsToSave = new ArrayList<>();
            for (int id = 1; id <= componentCount; id++) {
                if (componentSizes[id] >= objectMinPixels) {
                    componentIdsToSave.add(Integer.valueOf(id));
                }
            }
            // The order comes from ArrayIndexComparator over componentSizes, and only the first 12
            // ids after sorting are rendered.
            componentIdsToSave.sort(new ArrayIndexComparator(1, componentSizes));
            ArrayList<Bitmap> objects = new ArrayList<>();
            int saveCount = Math.min(12, componentIdsToSave.size());
            for (int index = 0; index < saveCount; index++) {
                int componentId = componentIdsToSave.get(index).intValue();
                // Each object gets a fresh selection holding only its component's pixels, so every
                // rendered object costs a full pass over the mask.
                boolean[] selection = new boolean[pixelCount];
                for (int p = 0; p < pixelCount; p++) {
                    selection[p] = componentIds[p] == componentId;
                }
                objects.add(maskToBitmap(bitmap, selection, width, height));
            }
            // texts stays null unless the sticker was requested and enough category-15 pixels
            // exist. This pass reads raw labels, so those pixels count regardless of connectivity
            // or the component size floor.
            Bitmap texts = null;
            if (includePersonSticker) {
                boolean[] selection2 = new boolean[pixelCount];
                int selectedPixels = 0;
                for (int p = 0; p < pixelCount; p++) {
                    boolean isPerson = (labels[p] & 255) == 15;
                    selection2[p] = isPerson;
                    if (isPerson) {
                        selectedPixels++;
                    }
                }
                if (hasEnoughPixels(selectedPixels, pixelCount)) {
                    texts = maskToBitmap(bitmap, selection2, width, height);
                }
            }
            return new MaskResultAndBannerListener(23, objects, texts, false);
        }
    }

    /**
     * Selects pixels around detected faces rather than a whole subject. Categories 1 and 3 count
     * only inside an enlarged box around some face, category 2 only inside narrow strips at a
     * face's left and right edges, and other categories never. The selection is smoothed and
     * returned as a source-sized bitmap, or null when the mask is missing, zero-sized or too
     * sparse.
     */
    public static Bitmap segmentExcludingFaces(File selfieMaskModel, Bitmap source, List<FaceExtractionProcessor.DetectedFaceContour> detectedFaces) throws IOException {
        try (ImageSegmenter segmenter = ImageSegmenter.createFromFileAndOptions(selfieMaskModel, ImageSegmenter.ImageSegmenterOptions.builder().setOutputType(OutputType.CATEGORY_MASK).build())) {
            List<Segmentation> output = segmenter.segment(TensorImage.fromBitmap(source));
            if (!output.isEmpty() && !output.get(0).getMasks().isEmpty()) {
                TensorImage result = output.get(0).getMasks().get(0);
                int width = result.getWidth();
                int height = result.getHeight();
                // A zero-sized mask is rejected before the selection array and maskToBitmap would
                // have no pixels to work with.
                if (width <= 0 || height <= 0) {
                    return null;
                }
                ByteBuffer buffer = result.getBuffer();
                buffer.rewind();
                boolean[] selection = new boolean[width * height];
                int selectedPixels = 0;
                // The loop also stops when the buffer runs out, leaving the remaining entries
                // false.
                for (int i = 0; i < selection.length && buffer.hasRemaining(); i++) {
                    int category = buffer.get() & 255;
                    // Maps the mask pixel's centre into source coordinates. For a 256-wide mask
                    // over a 1024-wide source, mask column 10 has centre 10.5 and maps to x = 42.
                    float centerX = (i % width) + 0.5f;
                    float centerY = (i / width) + 0.5f;
                    float px = source.getWidth() * centerX / width;
                    float py = source.getHeight() * centerY / height;
                    boolean face = false;
                    Iterator<FaceExtractionProcessor.DetectedFaceContour> it = detectedFaces.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Rect bounds = it.next().bounds;
                        // Enlarged face box: 0.8 of the face width to each side, 0.85 of its
                        // height above and 0.9 below. For bounds left 100, right 200, top 50,
                        // bottom 170 the box spans x 20 to 280 and y -52 to 278. face is computed
                        // for every pixel but read only for categories 1 and 3.
                        if (px >= bounds.left - (bounds.width() * 0.8f) && px <= bounds.right + (0.8f * bounds.width()) && py >= bounds.top - (0.85f * bounds.height()) && py <= bounds.bottom + (0.9f * bounds.height())) {
                            face = true;
                            break;
                        }
                    }
                    // Same source position as px and py, computed again for the category-2 test.
                    float sourceX = centerX * source.getWidth() / width;
                    float sourceY = centerY * source.getHeight() / height;
                    boolean isFaceCategory = false;
                    if (category != 1 && category != 3) {
                        if (category == 2) {
                            // Side strips of each face box
                            Iterator<FaceExtractionProcessor.DetectedFaceContour> it2 = detectedFaces.iterator();
                            while (true) {
                                if (!it2.hasNext()) {
                                    break;
                                }
                                Rect bounds2 = it2.next().bounds;
                                // The left strip runs from 0.24 of the face width outside the left
                                // edge to 0.16 inside it, and the right strip mirrors that. Both
                                // span from 0.16 of the height below the top to 0.1 above the
                                // bottom. With the bounds above, that is x 76 to 116 or 184 to
                                // 224, and y 69.2 to 158.
                                isFaceCategory = (sourceX >= bounds2.left - (bounds2.width() * 0.24f) && sourceX <= (bounds2.width() * 0.16f) + bounds2.left || sourceX >= bounds2.right - (bounds2.width() * 0.16f) && sourceX <= (bounds2.width() * 0.24f) + bounds2.right) && sourceY >= (bounds2.height() * 0.16f) + bounds2.top && sourceY <= bounds2.bottom - (bounds2.height() * 0.1f);
                                if (isFaceCategory) {
                                    break;
                                }
                            }
                        }
                    } else {
                        isFaceCategory = face;
                    }
                    selection[i] = isFaceCategory;
                    if (isFaceCategory) {
                        selectedPixels++;
                    }
                }
                // With an empty face list no pixel is selected and the count stays 0. The count is
                // taken before smoothing.
                if (!hasEnoughPixels(selectedPixels, selection.length)) {
                    return null;
                }
                // smoothMask only adds pixels, so the returned cutout covers at least the counted
                // selection.
                return maskToBitmap(source, smoothMask(selection, width, height), width, height);
            }
            return null;
        }
    }

    /**
     * Treats categories 2 and 3 as the person and returns that region as a source-sized bitmap.
     * Connected regions below the threshold computed by keepLargestRegions with ratio 0.15 are
     * dropped; the result is null when the segmenter gives no mask or too few pixels.
     */
    public static Bitmap segmentPersonMask(File selfieMaskModel, Bitmap source) throws IOException {
        try (ImageSegmenter segmenter = ImageSegmenter.createFromFileAndOptions(selfieMaskModel, ImageSegmenter.ImageSegmenterOptions.builder().setOutputType(OutputType.CATEGORY_MASK).build())) {
            List<Segmentation> output = segmenter.segment(TensorImage.fromBitmap(source));
            if (!output.isEmpty() && !output.get(0).getMasks().isEmpty()) {
                TensorImage result = output.get(0).getMasks().get(0);
                int width = result.getWidth();
                int height = result.getHeight();
                ByteBuffer buffer = result.getBuffer();
                buffer.rewind();
                boolean[] person = new boolean[width * height];
                int personPixels = 0;
                for (int i = 0; i < person.length && buffer.hasRemaining(); i++) {
                    int category = buffer.get() & 255;
                    boolean isPerson = category == 2 || category == 3;
                    person[i] = isPerson;
                    if (isPerson) {
                        personPixels++;
                    }
                }
                // The test below uses personPixels counted before this filtering, so dropping
                // small regions cannot turn a passing mask into a null result.
                boolean[] clean = keepLargestRegions(person, width, height, 0.15f);
                if (hasEnoughPixels(personPixels, clean.length)) {
                    return maskToBitmap(source, clean, width, height);
                }
                return null;
            }
            return null;
        }
    }
	
	/**
	 * ANIMAL selects the animalLabels categories, drops small regions, smooths and fills holes,
	 * and subtracts person regions found near category-15 pixels when selfieMaskModel is given.
	 * PORTRAIT selects category 15 only, and any other type selects every nonzero category, both
	 * without cleanup. Both paths read selfieMultiClassModel and return null when there is no mask
	 * or too few selected pixels.
	 */
	public static Bitmap autoCutout(File selfieMultiClassModel, File selfieMaskModel, Bitmap source, AutoCutoutType type) throws IOException {
        boolean[] animalSelection;
        if (type == AutoCutoutType.ANIMAL) {
            try (ImageSegmenter segmenter = ImageSegmenter.createFromFileAndOptions(selfieMultiClassModel, ImageSegmenter.ImageSegmenterOptions.builder().setOutputType(OutputType.CATEGORY_MASK).build())) {
                List<Segmentation> output = segmenter.segment(TensorImage.fromBitmap(source));
                if (!output.isEmpty() && !output.get(0).getMasks().isEmpty()) {
                    TensorImage result = output.get(0).getMasks().get(0);
                    int width = result.getWidth();
                    int height = result.getHeight();
                    int pixelCount = width * height;
                    ByteBuffer buffer = result.getBuffer();
                    buffer.rewind();
                    boolean[] animalSelection2 = new boolean[pixelCount];
                    boolean[] personSelection = new boolean[pixelCount];
                    int animalPixels = 0;
                    int personPixels = 0;
                    // One pass builds both the animal and the category-15 selections with their
                    // counts; the category-15 selection only limits the person cutout below.
                    for (int i = 0; i < pixelCount && buffer.hasRemaining(); i++) {
                        int category = buffer.get() & 255;
                        boolean isAnimal = false;
                        for (int id : animalLabels) {
                            if (category == id) {
                                isAnimal = true;
                            }
                        }
                        animalSelection2[i] = isAnimal;
                        boolean isPerson = category == 15;
                        personSelection[i] = isPerson;
                        if (animalSelection2[i]) {
                            animalPixels++;
                        }
                        if (isPerson) {
                            personPixels++;
                        }
                    }
                    // The count checked is the raw animal total, taken before region filtering.
                    if (!hasEnoughPixels(animalPixels, pixelCount)) {
                        return null;
                    }
                    // Small regions are dropped before smoothing so the closing cannot merge them
                    // into the kept shape; fillHoles then changes the smoothed array in place.
                    animalSelection = smoothMask(keepLargestRegions(animalSelection2, width, height, 0.08f), width, height);
                    fillHoles(animalSelection, width, height);
                    Bitmap output2 = maskToBitmap(source, animalSelection, width, height);
                    if (selfieMaskModel != null) {
                        // Cut the person found near the animal out of the result
                        Bitmap bitmap = segmentPersonMask(selfieMaskModel, source);
                        if (bitmap != null) {
                            // When category 15 has too few pixels, the person bitmap is erased to
                            // transparent, and the DST_OUT step below then removes nothing.
                            if (hasEnoughPixels(personPixels, pixelCount)) {
                                // Marks every pixel within 6 pixels, a 13 x 13 square, of a
                                // category-15 pixel; the !near test in the outer loop stops
                                // scanning after the first hit.
                                boolean[] expandedPerson = new boolean[pixelCount];
                                int margin = 6;
                                for (int y = 0; y < height; y++) {
                                    for (int x = 0; x < width; x++) {
                                        boolean near = false;
                                        for (int dy = -margin; dy <= margin && !near; dy++) {
                                            for (int dx = -margin; dx <= margin; dx++) {
                                                int nx = x + dx;
                                                int ny = y + dy;
                                                if (nx >= 0 && nx < width && ny >= 0 && ny < height && personSelection[(ny * width) + nx]) {
                                                    near = true;
                                                    break;
                                                }
                                            }
                                        }
                                        expandedPerson[(y * width) + x] = near;
                                    }
                                }
                                // DST_IN keeps the person bitmap only where this expanded mask is
                                // opaque, so person regions far from any category-15 pixel are not
                                // cut from the animal.
                                Bitmap personMask = maskToBitmap(source, expandedPerson, width, height);
                                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                                new Canvas(bitmap).drawBitmap(personMask, 0.0f, 0.0f, paint);
                                paint.setXfermode(null);
                                // personMask is not drawn again after being passed to
                                // BitmapReaper.enqueue.
                                BitmapReaper.enqueue(personMask);
                            } else {
                                bitmap.eraseColor(0);
                            }
                            Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                            // DST_OUT clears output2 wherever the remaining person bitmap is
                            // opaque, punching the person out of the animal cutout.
                            paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                            new Canvas(output2).drawBitmap(bitmap, 0.0f, 0.0f, paint2);
                            paint2.setXfermode(null);
                            BitmapReaper.enqueue(bitmap);
                        }
                    }
                    return output2;
                }
                return null;
            }
        } else {
            try (ImageSegmenter segmenter2 = ImageSegmenter.createFromFileAndOptions(selfieMultiClassModel, ImageSegmenter.ImageSegmenterOptions.builder().setOutputType(OutputType.CATEGORY_MASK).build())) {
                List<Segmentation> output3 = segmenter2.segment(TensorImage.fromBitmap(source));
                if (!output3.isEmpty() && !output3.get(0).getMasks().isEmpty()) {
                    TensorImage result2 = output3.get(0).getMasks().get(0);
                    int width2 = result2.getWidth();
                    int height2 = result2.getHeight();
                    ByteBuffer buffer2 = result2.getBuffer();
                    buffer2.rewind();
                    animalSelection = new boolean[width2 * height2];
                    int selectedPixels = 0;
                    for (int i = 0; i < animalSelection.length && buffer2.hasRemaining(); i++) {
                        int category2 = buffer2.get() & 255;
                        // PORTRAIT keeps category 15 only; any other non-ANIMAL type keeps every
                        // nonzero category.
                        boolean selected = type == AutoCutoutType.PORTRAIT ? category2 == 15 : category2 != 0;
                        animalSelection[i] = selected;
                        if (selected) {
                            selectedPixels++;
                        }
                    }
                    // This path does no region filtering or smoothing; the raw selection is
                    // rendered directly.
                    if (hasEnoughPixels(selectedPixels, animalSelection.length)) {
                        return maskToBitmap(source, animalSelection, width2, height2);
                    }
                    return null;
                }
                return null;
            }
        }
    }
	
    // Dilates the mask by 2 pixels, erodes the result again and merges it with the original
    public static boolean[] smoothMask(boolean[] mask, int width, int height) {
        // Expects mask.length == width * height. The dilation sets a pixel when any pixel in the 5
        // x 5 square around it is selected; the !value test ends the scan after the first hit.
        boolean[] dilated = new boolean[mask.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean value = false;
                for (int dy = -2; dy <= 2 && !value; dy++) {
                    int dx = -2;
                    while (true) {
                        if (dx > 2) {
                            break;
                        }
                        int nx = x + dx;
                        int ny = y + dy;
                        if (nx >= 0 && nx < width && ny >= 0 && ny < height && mask[(ny * width) + nx]) {
                            value = true;
                            break;
                        }
                        dx++;
                    }
                }
                dilated[(y * width) + x] = value;
            }
        }
        // Erosion counts positions outside the mask as empty, so pixels within 2 of the border are
        // never set by the closing and stay only if already selected. Example: selected pixels at
        // x 3 and 7 on one row away from the border are dilated to x 1 to 9 over five rows. The
        // erosion then fills x 4 to 6 on that row, but not on the rows above or below, which would
        // need dilated rows two further out.
        boolean[] smoothed = new boolean[mask.length];
        for (int y2 = 0; y2 < height; y2++) {
            for (int x2 = 0; x2 < width; x2++) {
                boolean full = true;
                for (int dy2 = -2; dy2 <= 2 && full; dy2++) {
                    int dx2 = -2;
                    while (true) {
                        if (dx2 > 2) {
                            break;
                        }
                        int nx2 = x2 + dx2;
                        int ny2 = y2 + dy2;
                        if (nx2 < 0 || nx2 >= width || ny2 < 0 || ny2 >= height || !dilated[(ny2 * width) + nx2]) {
                            full = false;
                            break;
                        }
                        dx2++;
                    }
                }
                smoothed[(y2 * width) + x2] = mask[(y2 * width) + x2] || full;
            }
        }
        return smoothed;
    }

    // Keeps only 8-connected regions that are large relative to the largest one
    public static boolean[] keepLargestRegions(boolean[] mask, int width, int height, float largestRegionRatio) {
        // Labels 8-connected selected regions by breadth-first search, recording each region's
        // size and the largest size seen. Expects mask.length == width * height; the input stays
        // unchanged and a new array is returned.
        int[] componentIds = new int[mask.length];
        int[] queue = new int[mask.length];
        int[] componentSizes = new int[mask.length + 1];
        int largestComponent = 0;
        int componentCount = 0;
        for (int i = 0; i < mask.length; i++) {
            if (mask[i] && componentIds[i] == 0) {
                componentCount++;
                int head = 0;
                int tail = 1;
                queue[0] = i;
                componentIds[i] = componentCount;
                while (head < tail) {
                    int current = queue[head];
                    head++;
                    int x = current % width;
                    int y = current / width;
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dx = -1; dx <= 1; dx++) {
                            if (dx != 0 || dy != 0) {
                                int nx = x + dx;
                                int ny = y + dy;
                                if (nx >= 0 && nx < width && ny >= 0 && ny < height) {
                                    int neighbor = (ny * width) + nx;
                                    if (mask[neighbor] && componentIds[neighbor] == 0) {
                                        componentIds[neighbor] = componentCount;
                                        queue[tail] = neighbor;
                                        tail++;
                                    }
                                }
                            }
                        }
                    }
                }
                componentSizes[componentCount] = tail;
                largestComponent = Math.max(largestComponent, tail);
            }
        }
        // The minimum region size comes from MiscHelpers.h with 0.1% of the mask, the largest
        // component size and the given ratio. A mask with nothing selected leaves largestComponent
        // at 0.
        int minRegionPixels = MiscHelpers.h(Math.round(mask.length * 0.001f), largestComponent, largestRegionRatio);
        boolean[] result = new boolean[mask.length];
        for (int i2 = 0; i2 < mask.length; i2++) {
            // Unselected pixels have id 0 and stay false; selected pixels stay true only if their
            // region reaches the minimum.
            result[i2] = componentIds[i2] > 0 && componentSizes[componentIds[i2]] >= minRegionPixels;
        }
        return result;
    }

    // Fills small background regions that do not touch the image border
    public static void fillHoles(boolean[] mask, int width, int height) {
        // Works in place on mask. Each unvisited unselected pixel seeds a breadth-first search
        // over 4-connected unselected pixels; visited stays set afterwards, so each background
        // region is walked once, filled or not.
        boolean[] visited = new boolean[mask.length];
        int[] queue = new int[mask.length];
        // The hole size limit comes from MiscHelpers.h with 48, the mask size and 0.0025.
        int maxHolePixels = MiscHelpers.h(48, mask.length, 0.0025f);
        for (int start = 0; start < mask.length; start++) {
            if (!mask[start] && !visited[start]) {
                int head = 0;
                int tail = 1;
                queue[0] = start;
                visited[start] = true;
                boolean touchesBorder = false;
                while (head < tail) {
                    int current = queue[head];
                    head++;
                    int x = current % width;
                    int y = current / width;
                    // A region touching any image edge counts as outside background and is never
                    // filled, whatever its size.
                    touchesBorder |= x == 0 || x == width - 1 || y == 0 || y == height - 1;
                    for (int direction = 0; direction < neighborDx.length; direction++) {
                        int nx = x + neighborDx[direction];
                        int ny = y + neighborDy[direction];
                        if (nx >= 0 && nx < width && ny >= 0 && ny < height) {
                            int neighbor = (ny * width) + nx;
                            if (!mask[neighbor] && !visited[neighbor]) {
                                visited[neighbor] = true;
                                queue[tail] = neighbor;
                                tail++;
                            }
                        }
                    }
                }
                // The search leaves the region's pixels in queue from 0 to tail, so tail is its
                // size and the fill needs no second search.
                if (!touchesBorder && tail <= maxHolePixels) {
                    for (int i = 0; i < tail; i++) {
                        mask[queue[i]] = true;
                    }
                }
            }
        }
    }

	public static Bitmap maskToBitmap(Bitmap source, boolean[] selectedPixels, int outputWidth, int outputHeight) {
		// Only the source's dimensions are used, never its pixels. Selected pixels become opaque
		// white and the others fully transparent; selectedPixels must hold at least outputWidth *
		// outputHeight entries for setPixels.
		int[] colors = new int[selectedPixels.length];
		for (int i = 0; i < selectedPixels.length; i++) {
			colors[i] = selectedPixels[i] ? Color.WHITE : Color.TRANSPARENT;
        }
        Bitmap mask = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
        mask.setPixels(colors, 0, outputWidth, 0, 0, outputWidth, outputHeight);
        // When the sizes are equal, scaling is skipped and the mask bitmap itself is returned.
        if (outputWidth == source.getWidth() && outputHeight == source.getHeight()) {
            return mask;
        }
        // Filtered scaling blends neighbouring mask pixels, so edges of the scaled mask get partly
        // transparent values. The unscaled mask is handed to BitmapReaper.enqueue and not used
        // again.
        Bitmap scaled = Bitmap.createScaledBitmap(mask, source.getWidth(), source.getHeight(), true);
        BitmapReaper.enqueue(mask);
        return scaled;
    }

    public static boolean hasEnoughPixels(int pixels, int totalPixels) {
        // Pixel-count floor used by all four segmentation methods: the count must reach the value
        // MiscHelpers.h gives for 16, totalPixels and 0.001.
        return pixels >= MiscHelpers.h(16, totalPixels, 0.001f);
    }
}
