/*
 * Builds a closed android Path for one of several cutout shapes, centred on the origin and sized
 * to a width by height box, so the caller has to translate it to where the shape should sit.
 * createPath picks the outline by shape type: simple shapes use the built-in circle, oval and
 * round-rect calls, and the rest are traced from lines and cubic curves whose points are fractions
 * of the half-width and half-height. Two private helpers append the star and face outlines to the
 * path createPath has started. A shape type that no case handles returns an empty path.
 */
package cn.com.garrivia.editimage.cutout;

import android.graphics.Path;
import android.graphics.RectF;

public abstract class ShapePathFactory {

    /**
     * Switching on a null shapeType throws a NullPointerException. Every coordinate is relative to
     * the centre, with y growing downward, so negative halfHeight is the top edge.
     */
    public static Path createPath(ShapeCutoutEditorView.ShapeType shapeType, float width, float height) {
        float halfWidth = width / 2f;
        float halfHeight = height / 2f;
        RectF rect = new RectF(-halfWidth, -halfHeight, halfWidth, halfHeight);
        Path path = new Path();
        switch (shapeType) {
            case CIRCLE:
                // The radius is the smaller half-size, so the circle fits the short side: a 200 by
                // 100 box gives a radius-50 circle, leaving empty space left and right.
                path.addCircle(0f, 0f, Math.min(halfWidth, halfHeight), Path.Direction.CW);
                break;
            case FACE:
                // The face helper expects the current point to be the top centre and ends its last
                // curve back there.
                path.moveTo(0f, -halfHeight);
                addFaceOuterArc(path, halfWidth, halfHeight);
                path.close();
                break;
            case OVAL:
                path.addOval(rect, Path.Direction.CW);
                break;
            case TRIANGLE:
                path.moveTo(0f, -halfHeight);
                path.lineTo(halfWidth, halfHeight);
                path.lineTo(-halfWidth, halfHeight);
                path.close();
                break;
            case STAR:
                addStar(path, halfWidth, halfHeight);
                break;
            case HEART:
                // Starts at the bottom tip and traces the left lobe, the top notch at 0.52 of
                // halfHeight above centre, and the right lobe back to the tip. The two halves
                // mirror each other.
                path.moveTo(0f, halfHeight);
                path.cubicTo(-halfWidth * 0.18f, halfHeight * 0.64f, -halfWidth, halfHeight * 0.08f, -halfWidth,
                        -halfHeight * 0.42f);
                path.cubicTo(-halfWidth, -halfHeight, -halfWidth * 0.28f, -halfHeight * 1.08f, 0f, -halfHeight * 0.52f);
                path.cubicTo(halfWidth * 0.28f, -halfHeight * 1.08f, halfWidth, -halfHeight, halfWidth, -halfHeight * 0.42f);
                path.cubicTo(halfWidth, halfHeight * 0.08f, halfWidth * 0.18f, halfHeight * 0.64f, 0f, halfHeight);
                path.close();
                break;
            case ROUNDED_RECT:
                // For a 200 by 100 box the corner radius is 50 times 0.28, which is 14.
                float cornerRadius = Math.min(halfWidth, halfHeight) * 0.28f;
                path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
                break;
            case PILL:
                // With a radius equal to half the short side, both short ends become full
                // semicircles.
                float pillRadius = Math.min(halfWidth, halfHeight);
                path.addRoundRect(rect, pillRadius, pillRadius, Path.Direction.CW);
                break;
            case CRESCENT:
                // The first curve bulges out to the left from the top point to the bottom. The
                // second returns along a shallower inner curve, and the gap between the two forms
                // the crescent.
                path.moveTo(halfWidth * 0.35f, -halfHeight);
                path.cubicTo(-halfWidth * 0.8f, -halfHeight * 0.82f, -halfWidth, halfHeight * 0.58f, halfWidth * 0.20f,
                        halfHeight);
                path.cubicTo(-halfWidth * 0.28f, halfHeight * 0.35f, -halfWidth * 0.15f, -halfHeight * 0.50f,
                        halfWidth * 0.35f, -halfHeight);
                path.close();
                break;
            case CLOUD:
                // Three curves form the bumps along the top, and a straight line closes the flat
                // base.
                path.moveTo(-halfWidth * 0.86f, halfHeight * 0.45f);
                path.cubicTo(-halfWidth * 1.05f, halfHeight * 0.05f, -halfWidth * 0.76f, -halfHeight * 0.35f,
                        -halfWidth * 0.40f, -halfHeight * 0.28f);
                path.cubicTo(-halfWidth * 0.25f, -halfHeight * 0.90f, halfWidth * 0.45f, -halfHeight, halfWidth * 0.58f,
                        -halfHeight * 0.38f);
                path.cubicTo(halfWidth, -halfHeight * 0.42f, halfWidth * 1.08f, halfHeight * 0.20f, halfWidth * 0.82f,
                        halfHeight * 0.48f);
                path.lineTo(-halfWidth * 0.86f, halfHeight * 0.45f);
                path.close();
                break;
        }
        return path;
    }

    /**
     * Places ten vertices 36 degrees apart, starting at -90 degrees, which is straight up because
     * y points down. Even steps sit on the outer ellipse and odd steps are pulled in to 0.42 of
     * it. For example, i equal to 1 gives -54 degrees at 0.42 scale, the inner corner between the
     * top point and the next outer point. Scaling x and y separately stretches the star to fill a
     * non-square box.
     */
    private static void addStar(Path path, float halfWidth, float halfHeight) {
        int points = 5;
        for (int i = 0; i < points * 2; i++) {
            double angle = Math.toRadians(-90 + i * 36);
            float scale = i % 2 == 0 ? 1f : 0.42f;
            float x = (float) (Math.cos(angle) * halfWidth * scale);
            float y = (float) (Math.sin(angle) * halfHeight * scale);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }

    /**
     * Traces the outline clockwise from the top centre and back to it, with the right half
     * mirrored on the left. On each side the edge curves in to 0.80 of halfWidth at the vertical
     * centre, then swells out to the full halfWidth around 0.14 of halfHeight below centre before
     * narrowing to the bottom centre.
     */
    private static void addFaceOuterArc(Path path, float halfWidth, float halfHeight) {
        path.cubicTo(halfWidth * 0.58f, -halfHeight, halfWidth * 0.84f, -halfHeight * 0.68f, halfWidth * 0.84f,
                -halfHeight * 0.20f);
        path.cubicTo(halfWidth * 0.84f, -halfHeight * 0.12f, halfWidth * 0.82f, -halfHeight * 0.05f, halfWidth * 0.80f,
                0f);
        path.cubicTo(halfWidth * 0.92f, -halfHeight * 0.13f, halfWidth, -halfHeight * 0.02f, halfWidth,
                halfHeight * 0.14f);
        path.cubicTo(halfWidth, halfHeight * 0.30f, halfWidth * 0.92f, halfHeight * 0.42f, halfWidth * 0.78f,
                halfHeight * 0.34f);
        path.cubicTo(halfWidth * 0.70f, halfHeight * 0.64f, halfWidth * 0.40f, halfHeight * 0.94f, 0f, halfHeight);
        path.cubicTo(-halfWidth * 0.40f, halfHeight * 0.94f, -halfWidth * 0.70f, halfHeight * 0.64f,
                -halfWidth * 0.78f, halfHeight * 0.34f);
        path.cubicTo(-halfWidth * 0.92f, halfHeight * 0.42f, -halfWidth, halfHeight * 0.30f, -halfWidth,
                halfHeight * 0.14f);
        path.cubicTo(-halfWidth, -halfHeight * 0.02f, -halfWidth * 0.92f, -halfHeight * 0.13f, -halfWidth * 0.80f, 0f);
        path.cubicTo(-halfWidth * 0.82f, -halfHeight * 0.05f, -halfWidth * 0.84f, -halfHeight * 0.12f,
                -halfWidth * 0.84f, -halfHeight * 0.20f);
        path.cubicTo(-halfWidth * 0.84f, -halfHeight * 0.68f, -halfWidth * 0.58f, -halfHeight, 0f, -halfHeight);
    }
}
