package org.dalrevan.liz;

import android.graphics.Color;

public class ColorPalette {

    /**
     * The colour darkened by a fifth, as a translucent status bar over a bar of that colour shows.
     */
    public static int getObscuredColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
