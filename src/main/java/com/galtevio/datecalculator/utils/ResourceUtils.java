/*
 * Resolves theme color attributes to ARGB ints for a Context. The three named getters go through
 * getAttributeColor, which falls back to white, while getAttributeColorValue reads any given
 * attribute with a fallback of 0.
 */
package com.galtevio.datecalculator.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;

public class ResourceUtils {

    public static int getAttributePrimaryTextColor(Context context){
        return getAttributeColor(context, android.R.attr.textColorPrimary);
    }

    public static int getAttributeSecondaryTextColor(Context context){
        return getAttributeColor(context, android.R.attr.textColorSecondary);
    }

    public static int getAttributeAccentColor(Context context){
        return getAttributeColor(context, android.R.attr.colorAccent);
    }

    public static int getAttributeColorValue(Context context, int attr){
        // The color falls back to 0 when the attribute yields none.
        TypedArray ta = context.obtainStyledAttributes(new TypedValue().data, new int[] { attr });
        int color = ta.getColor(0, 0);
        ta.recycle();
        return color;
    }

    private static int getAttributeColor(Context context, int attr){
        TypedValue typedValue = new TypedValue();
        // The true flag makes resolveAttribute follow references, so typedValue holds the final
        // resolved data.
        context.getTheme().resolveAttribute(attr, typedValue, true);
        TypedArray arr =
                context.obtainStyledAttributes(typedValue.data, new int[]{attr});
        int color = arr.getColor(0, Color.WHITE);
        // Recycling hands the TypedArray back to the framework for reuse, so it is read before
        // this and never after.
        arr.recycle();
        return color;
    }
}
