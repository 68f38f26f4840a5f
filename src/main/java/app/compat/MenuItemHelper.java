/*
 * Static pass-throughs to MenuItem getters and setters for shortcuts, modifier masks, content
 * description, tooltip text and icon tint. Each method calls the single platform method with the
 * same purpose on the given item and returns its result, so the setters hand back whatever the
 * platform returns, which allows chaining. @DoNotInline keeps every platform call in its own small
 * method instead of folding it into callers. The class is abstract and has no instance members, so
 * it is used only through its static methods.
 */
package app.compat;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.MenuItem;

import androidx.annotation.DoNotInline;

public abstract class MenuItemHelper {

    @DoNotInline
    public static int getAlphabeticModifiers(MenuItem menuItem) {
        return menuItem.getAlphabeticModifiers();
    }

    @DoNotInline
    public static CharSequence getContentDescription(MenuItem menuItem) {
        return menuItem.getContentDescription();
    }

    @DoNotInline
    public static ColorStateList getIconTintList(MenuItem menuItem) {
        return menuItem.getIconTintList();
    }

    @DoNotInline
    public static PorterDuff.Mode getIconTintMode(MenuItem menuItem) {
        return menuItem.getIconTintMode();
    }

    @DoNotInline
    public static int getNumericModifiers(MenuItem menuItem) {
        return menuItem.getNumericModifiers();
    }

    @DoNotInline
    public static CharSequence getTooltipText(MenuItem menuItem) {
        return menuItem.getTooltipText();
    }

    /**
     * alphaModifiers is a KeyEvent meta-state mask that must be held together with alphaChar to
     * trigger the item.
     */
    @DoNotInline
    public static MenuItem setAlphabeticShortcut(
            MenuItem menuItem, char alphaChar, int alphaModifiers) {
        return menuItem.setAlphabeticShortcut(alphaChar, alphaModifiers);
    }

    @DoNotInline
    public static MenuItem setContentDescription(
            MenuItem menuItem, CharSequence charSequence) {
        return menuItem.setContentDescription(charSequence);
    }

    /**
     * The tint list and the tint mode are set separately; the mode decides how the tint list
     * blends with the icon.
     */
    @DoNotInline
    public static MenuItem setIconTintList(
            MenuItem menuItem, ColorStateList colorStateList) {
        return menuItem.setIconTintList(colorStateList);
    }

    @DoNotInline
    public static MenuItem setIconTintMode(
            MenuItem menuItem, PorterDuff.Mode mode) {
        return menuItem.setIconTintMode(mode);
    }

    @DoNotInline
    public static MenuItem setNumericShortcut(
            MenuItem menuItem, char numericChar, int numericModifiers) {
        return menuItem.setNumericShortcut(numericChar, numericModifiers);
    }

    /**
     * Both characters come first (numeric, then alphabetic), then both modifier masks in the same
     * order, so swapping arguments silently assigns shortcuts to the wrong keys.
     */
    @DoNotInline
    public static MenuItem setShortcut(
            MenuItem menuItem, char numericChar, char alphaChar, int numericModifiers, int alphaModifiers) {
        return menuItem.setShortcut(numericChar, alphaChar, numericModifiers, alphaModifiers);
    }

    @DoNotInline
    public static MenuItem setTooltipText(
            MenuItem menuItem, CharSequence charSequence) {
        return menuItem.setTooltipText(charSequence);
    }

}
