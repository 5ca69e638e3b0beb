/*
 * Redraws the key labels over the platform keyboard drawing in the saved foreground colour, which
 * is looked up again on each draw.
 */
package com.android.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.gardelix.easypunjabi.keyboard.utils.SessionManager;

/**
 * Draws the key labels in the saved foreground colour, so a redraw after a theme pick shows the new colour.
 */
public class LatinKeyboardView extends KeyboardView {

    /**
     * Shared by all labels; only its colour and size change per key.
     */
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SessionManager sessionManager;

    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sessionManager = new SessionManager(context);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Color.parseColor throws IllegalArgumentException if the saved foreground is not a colour
        // string.
        labelPaint.setColor(Color.parseColor(sessionManager.getForegroundColor()));
        for (Keyboard.Key key : getKeyboard().getKeys()) {
            if (key.label != null) {
                labelPaint.setTextSize(key.height / 2f);
                // Text is half the key height, centred on the key by the CENTER alignment, with
                // its baseline two thirds down; a 90 by 60 key at 0,0 gets size 30 drawn at (45,
                // 40) plus padding.
                canvas.drawText(key.label.toString(), getPaddingLeft() + key.x + key.width / 2f,
                        getPaddingTop() + key.y + key.height * 2 / 3f, labelPaint);
            }
        }
    }
}
