/*
 * Album card styles, each pairing a stored integer with the card layout resource used to inflate
 * it; fromValue() turns a stored integer back into a style.
 */
package org.dalrevan.leafpic;

public enum CardViewStyle {
    MATERIAL(0, gallery.quickpic.lite.art.gallery.R.layout.card_album_material),
    FLAT(1, gallery.quickpic.lite.art.gallery.R.layout.card_album_flat),
    COMPACT(2, gallery.quickpic.lite.art.gallery.R.layout.card_album_compact);

    int value;
    int layoutRes;

    CardViewStyle(int value, int layout) {
        this.value = value;
        this.layoutRes = layout;
    }

    private final static int VALUE_COUNT = CardViewStyle.values().length;

    public static CardViewStyle fromValue(int value) {
        switch (value) {
            case 0:
                return MATERIAL;
            case 1:
                return FLAT;
            case 2:
                return COMPACT;
        }
        // Any value outside 0 to 2, such as -1 or 3, falls back to MATERIAL, so a bad stored value
        // still yields a layout.
        return MATERIAL;
    }

    public int getValue() {
        return value;
    }

    public int getLayout() {
        return layoutRes;
    }

}
