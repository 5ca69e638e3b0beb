/*
 * Feeds a grid with TextView swatches built in code from a list of colour strings, reading the
 * saved theme again for each view so rebuilt views show the latest pick.
 */
package com.gardelix.easypunjabi.keyboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardelix.easypunjabi.keyboard.R;
import com.gardelix.easypunjabi.keyboard.utils.SessionManager;

import java.util.ArrayList;

/**
 * One swatch per colour; the swatch of the saved background carries a check mark.
 */
public class ColorPaletteAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> colors;
    private final SessionManager sessionManager;

    /**
     * The list is kept as passed; every item must be a colour string that Color.parseColor
     * accepts.
     */
    public ColorPaletteAdapter(Context context, ArrayList<String> colors) {
        this.context = context;
        this.colors = colors;
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView swatch = (TextView) convertView;
        // A recycled swatch keeps its gravity and height, so only a fresh one is set up; colour
        // and text are reset below for every position.
        if (swatch == null) {
            swatch = new TextView(context);
            swatch.setGravity(Gravity.CENTER);
            swatch.setHeight(context.getResources().getDimensionPixelSize(R.dimen.swatch));
        }
        String color = colors.get(position);
        swatch.setBackgroundColor(Color.parseColor(color));
        // The saved foreground belongs to the marked swatch's theme, so the mark stays readable on it.
        boolean saved = color.equals(sessionManager.getBackgroundColor());
        swatch.setText(saved ? "✓" : "");
        swatch.setTextColor(Color.parseColor(sessionManager.getForegroundColor()));
        return swatch;
    }
}
