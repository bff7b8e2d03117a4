/*
 * Builds a bottom popup of text buttons. The constructor places a vertical white LinearLayout
 * inside a focusable PopupWindow. addButton appends a full-width button and returns the builder
 * for chaining, and show pins the popup to the bottom of the activity's window. Buttons appear in
 * the order they were added.
 */
package cn.valnoTix.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup of buttons along the bottom of the screen; a tap on a button runs its listener and
 * closes the popup.
 */
public class BottomPopupWindowBuilder {

    private final Activity activity;
    private final LinearLayout layout;
    private final PopupWindow popupWindow;

    public BottomPopupWindowBuilder(Activity activity) {
        this.activity = activity;
        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // The last argument makes the popup focusable, so it receives key events such as back.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A set background, together with setOutsideTouchable, lets a touch outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
    }

    public BottomPopupWindowBuilder addButton(String text, int textColor, View.OnClickListener listener) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        // 14dp converted to pixels and rounded; on a screen with density 2.0 this gives 28px on
        // every side.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                activity.getResources().getDisplayMetrics()));
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(v -> {
            // The popup closes before the listener runs, so a listener that opens another popup or
            // screen does not find this one still showing.
            popupWindow.dismiss();
            listener.onClick(v);
        });
        layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public void show() {
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
