/*
 * Abstract base whose protected fields, filled by subclasses, hold a sticker's type code, original
 * position, rotation, scale, text and text options, filter and beauty levels and opacity, plus
 * cached normal and mirrored bitmaps. Getters expose these, and getCurrentBitmap picks which
 * bitmap to use from the public isMirror flag.
 */
package cn.com.garrivia.editimage.sticker;

import android.graphics.Bitmap;

import cn.com.garrivia.editimage.fragment.text.TextAllOptions;

public abstract class ImageStickerOptions {
    protected Bitmap mCachedBitmap, mMirrorCachedBitmap;
    public static final String MAIN_STICKER = "0";     //主图
    public static final String EXPRESSION_STICKER = "1";  //表情贴图
    public static final String WORD_STICKER = "2";  //文字贴图

    protected String mStickerType;
    /**
     * Both coordinates start at -1 until a subclass assigns them.
     */
    protected float mOrix = -1.f;
    protected float mOriy = -1.f;
    protected float mRotate = 0f;
    protected float mScale = 1f;
    protected String mText = "";
    public boolean isMirror = false;
    protected int filterType = 0;
    protected int beautySmooth = 0;
    protected int beautyWhite = 0;

    protected float alphaRatio = 1.0f;

    /**
     * Starts as a fresh instance, so getTextAllOptions returns non-null until setTextAllOptions
     * stores another object, possibly null.
     */
    protected TextAllOptions mTextAllOptions = new TextAllOptions();

    public float getAlphaRatio() {
        return  alphaRatio;
    }

    public Bitmap getBitmap() {
        return mCachedBitmap;
    }
    public Bitmap getCurrentBitmap(){
        // Returns the mirror bitmap whenever isMirror is set, even if it is null.
        if (isMirror){
            return mMirrorCachedBitmap;
        }
        else
        {
            return mCachedBitmap;
        }
    }
    public int getFilterType(){
        return filterType;
    }
    public Bitmap getMirrorBitmap() {
        return mMirrorCachedBitmap;
    }

    public float getOrix() {
        return mOrix;
    }

    public float getOriy() {
        return mOriy;
    }

    public float getRotate() {
        return mRotate;
    }

    public float getScale() {
        return mScale;
    }

    public int getSmooth(){
        return beautySmooth;
    }

    public String getStickerType() {
        return mStickerType;
    }

    public String getText() {
        return mText;
    }

    public void setTextAllOptions(TextAllOptions All) {
        mTextAllOptions = All;
    }

    public TextAllOptions getTextAllOptions() {
        return mTextAllOptions;
    }

    public int getWhiteSkin(){
        return beautyWhite;
    }
}
