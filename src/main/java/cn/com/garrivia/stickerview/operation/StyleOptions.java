/*
 * Groups four mutable style sets for text, background, stroke and shadow, each built with its
 * defaults when a StyleOptions is created. copy builds a new instance and copies every primitive
 * field of the four groups, so later edits to either object leave the other unchanged. reset
 * restores each group in place, so code holding the inner objects sees the new values. Several
 * constructor defaults differ from the reset values, so a fresh instance and a reset one are not
 * identical.
 */
package cn.com.garrivia.stickerview.operation;

import android.graphics.Color;

/**
 * 4组样式
 */
public class StyleOptions {

    public TextStyle textStyle;
    public BackgroundStyle background;
    public StrokeStyle stroke;
    public ShadowStyle shadow;

    public StyleOptions() {
        textStyle = new TextStyle();
        background = new BackgroundStyle();
        stroke = new StrokeStyle();
        shadow = new ShadowStyle();
    }

    public StyleOptions copy() {
        StyleOptions styleOptions = new StyleOptions();
        styleOptions.textStyle.color = textStyle.color;
        styleOptions.textStyle.alpha = textStyle.alpha;

        styleOptions.background.enabled = background.enabled;
        styleOptions.background.color = background.color;
        styleOptions.background.alpha = background.alpha;
        styleOptions.background.corner = background.corner;

        styleOptions.stroke.enabled = stroke.enabled;
        styleOptions.stroke.color = stroke.color;
        styleOptions.stroke.alpha = stroke.alpha;
        styleOptions.stroke.width = stroke.width;

        styleOptions.shadow.enabled = shadow.enabled;
        styleOptions.shadow.color = shadow.color;
        styleOptions.shadow.intensity = shadow.intensity;
        styleOptions.shadow.radius = shadow.radius;
        return styleOptions;
    }

    public void reset() {
        textStyle.reset();
        background.reset();
        stroke.reset();
        shadow.reset();
    }

    public static class TextStyle {
        public int color;
        public float alpha;

        public TextStyle() {
            color = Color.BLACK;
            alpha = 1;
        }

        public void reset() {
            color = Color.BLACK;
            alpha = 1;
        }
    }

    public static class BackgroundStyle {
        public boolean enabled;
        public int color;
        public float alpha;
        public float corner;

        /**
         * Constructor defaults are colour 0xFF00FF6F and corner 25; reset below uses white and
         * corner 0 instead.
         */
        public BackgroundStyle() {
            enabled = false;
            color = 0xFF00FF6F;
            alpha = 1f;
            corner = 25;
        }

        /**
         * Only enabled and alpha match the constructor; colour and corner differ.
         */
        public void reset() {
            enabled = false;
            color = Color.WHITE;
            alpha = 1f;
            corner = 0f;
        }
    }

    public static class StrokeStyle {
        public boolean enabled;
        public int color;
        public float alpha;
        public float width;

        public StrokeStyle() {
            enabled = false;
            color = Color.YELLOW;
            alpha = 1;
            width = 10;
        }

        /**
         * Differs from the constructor only in colour: black here, yellow there.
         */
        public void reset() {
            enabled = false;
            color = Color.BLACK;
            alpha = 1;
            width = 10;
        }
    }

    public static class ShadowStyle {
        public boolean enabled;
        public int color;
        public float intensity;
        public float radius;

        /**
         * Colour is ARGB 0x55000000, black with alpha 0x55.
         */
        public ShadowStyle() {
            enabled = false;
            color = 0x55000000;
            intensity = 1;
            radius = 10;
        }

        /**
         * Radius returns to 4 rather than the constructor's 10; the other fields match.
         */
        public void reset() {
            enabled = false;
            color = 0x55000000;
            intensity = 1;
            radius = 4;
        }
    }
}
