/*
 * Builds a keyboard from an XML key layout for one mode, wholly via the platform Keyboard.
 */
package com.android.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;

public class LatinKeyboard extends Keyboard {

    public LatinKeyboard(Context context, int xmlLayoutResId, int modeId) {
        super(context, xmlLayoutResId, modeId);
    }
}
