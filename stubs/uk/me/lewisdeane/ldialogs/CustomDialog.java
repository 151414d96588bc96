// Stand-in for the ldialogs library's CustomDialog (ldialogs is not served by any registry): a
// dialog built in code showing a title, a content text and a negative and a positive button,
// styled from its builder. A button click calls the ClickListener and dismisses the dialog.
package uk.me.lewisdeane.ldialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomDialog extends BaseDialog {

    public interface ClickListener {
        /** The positive button was clicked. */
        void onConfirmClick();

        /** The negative button was clicked. */
        void onCancelClick();
    }

    private ClickListener clickListener;

    CustomDialog(Builder b) {
        super(b.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(b.cancelable);
        Context c = b.context;
        int pad = (int) (16 * c.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        root.setBackgroundColor(b.darkTheme ? 0xFF303030 : Color.WHITE);

        TextView title = text(c, b.title, b.titleColor != 0 ? b.titleColor
                : (b.darkTheme ? Color.WHITE : Color.BLACK), b.titleSize, b);
        title.setGravity(b.titleAlignment.gravity);
        root.addView(title, new LinearLayout.LayoutParams(-1, -2));

        TextView content = text(c, b.content, b.darkTheme ? 0xFFDDDDDD : 0xFF555555, b.contentSize, b);
        content.setGravity(b.contentAlignment.gravity);
        content.setPadding(0, pad, 0, pad);
        root.addView(content, new LinearLayout.LayoutParams(-1, -2));

        LinearLayout buttons = new LinearLayout(c);
        buttons.setGravity(b.rightToLeft ? Gravity.LEFT : Gravity.RIGHT);
        Button negative = button(c, b.negativeText, b.darkTheme ? Color.WHITE : Color.BLACK, b.negativeSize, b);
        Button positive = button(c, b.positiveText, b.positiveColor, b.positiveSize, b);
        negative.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onCancelClick();
            }
            dismiss();
        });
        positive.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onConfirmClick();
            }
            dismiss();
        });
        buttons.addView(b.rightToLeft ? positive : negative);
        buttons.addView(b.rightToLeft ? negative : positive);
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    private static TextView text(Context c, String s, int color, int size, Builder b) {
        return style(new TextView(c), s, color, size, b);
    }

    private static Button button(Context c, String s, int color, int size, Builder b) {
        Button button = style(new Button(c), s, color, size, b);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    private static <T extends TextView> T style(T view, String s, int color, int size, Builder b) {
        view.setText(s);
        view.setTextColor(color);
        if (b.typeface != null) {
            view.setTypeface(b.typeface);
        }
        if (size > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        return view;
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    public static class Builder {
        final Context context;
        final String title;
        final String positiveText;
        String content = "";
        String negativeText = "";
        boolean darkTheme;
        boolean rightToLeft;
        boolean cancelable = true;
        Typeface typeface;
        int titleColor;
        int positiveColor = 0xFF2196F3;
        Alignment titleAlignment = Alignment.LEFT;
        Alignment contentAlignment = Alignment.LEFT;
        int titleSize;
        int contentSize;
        int positiveSize;
        int negativeSize;

        public Builder(Context context, String title, String positiveText) {
            this.context = context;
            this.title = title;
            this.positiveText = positiveText;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder negativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder darkTheme(boolean darkTheme) {
            this.darkTheme = darkTheme;
            return this;
        }

        public Builder typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder positiveColor(int positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        /** Right-to-left: the buttons sit on the left, positive first. */
        public Builder rightToLeft(boolean rightToLeft) {
            this.rightToLeft = rightToLeft;
            return this;
        }

        public Builder titleAlignment(Alignment titleAlignment) {
            this.titleAlignment = titleAlignment;
            return this;
        }

        public Builder contentAlignment(Alignment contentAlignment) {
            this.contentAlignment = contentAlignment;
            return this;
        }

        /** Whether the back key cancels the dialog. */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder titleTextSize(int titleTextSize) {
            titleSize = titleTextSize;
            return this;
        }

        public Builder contentTextSize(int contentTextSize) {
            contentSize = contentTextSize;
            return this;
        }

        public Builder positiveTextSize(int positiveTextSize) {
            positiveSize = positiveTextSize;
            return this;
        }

        public Builder negativeTextSize(int negativeTextSize) {
            negativeSize = negativeTextSize;
            return this;
        }

        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }
}
