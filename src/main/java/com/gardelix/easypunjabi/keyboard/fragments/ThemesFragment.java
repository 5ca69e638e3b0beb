/*
 * Shows a preview of the keyboard and lets the user pick a theme, either a solid color from a grid
 * or a background image from a horizontal strip. onCreateView inflates the layout, styles the
 * preview from the colors saved in SessionManager, and wires both pickers. Each pick writes new
 * background, icon, toggle and language-button colors back to SessionManager and restyles the
 * preview at once. Every third pick, counted across both pickers, shows an interstitial ad if ads
 * are not removed and one has loaded. requestNewInterstitial fetches the next ad after each one
 * closes.
 */
package com.gardelix.easypunjabi.keyboard.fragments;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.keyboard.LatinKeyboard;
import com.android.keyboard.LatinKeyboardView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.gardelix.easypunjabi.keyboard.R;
import com.gardelix.easypunjabi.keyboard.adapter.ColorPaletteAdapter;
import com.gardelix.easypunjabi.keyboard.utils.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;

public class ThemesFragment extends Fragment {

    private ImageView btnEmoji, btnSettings, btnTheme;
    private Button btnSwitchLanguage;
    private LatinKeyboardView latinKeyboardView;
    private TextView tv_text;
    private ImageView btn_transliteration;
    LinearLayout keyboard_panel;
    /**
     * Found by the same id as keyboard_panel, so both fields hold the same view.
     */
    private LinearLayout inputViewAdds = null;

    Dialog d;

    private ColorPaletteAdapter colorPaletteAdapter;

    private SessionManager sessionManager;

    /**
     * Background and foreground entries are indexed by grid position. For grid picks, the toggle
     * and language lists are indexed by grid position plus color_names.length; for image picks,
     * they are indexed by the image index.
     */
    private ArrayList<String> mColorPaletteBackground;
    private ArrayList<String> mColorPaletteForeground;
    private ArrayList<String> mColorPaletteOn;
    private ArrayList<String> mColorPaletteOff;
    private ArrayList<String> mColorLanguageText;
    private ArrayList<String> mColorLanguageBackground;

    PackageManager pm;
    private InterstitialAd mInterstitialAd;
    /**
     * Shared by both pickers, so the ad cadence counts color and image picks together.
     */
    private int counter = 0;
    /**
     * Read once in onCreateView. When true, mInterstitialAd is never created, and the click
     * handlers' && short-circuits before calling isLoaded on it.
     */
    Boolean removeAds;
    boolean isInstalled = false;

    /**
     * images and images_names are parallel. images[i] is the thumbnail shown, and images_names[i]
     * is the name saved and later resolved back to a drawable, so both must keep the same order.
     */
    Integer[] images;
    String [] color_names;
    String [] images_names;

    HorizontalScrollView sv_images;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_themes, container, false);

        images = new Integer[]{
                R.drawable.keyboard_bg1,
                R.drawable.keyboard_bg2,
                R.drawable.keyboard_bg3,
                R.drawable.keyboard_bg4,
                R.drawable.keyboard_bg5,
                R.drawable.keyboard_bg6,
                R.drawable.keyboard_bg7,
                R.drawable.keyboard_bg8,
                R.drawable.keyboard_bg9,
                R.drawable.keyboard_bg10,
                R.drawable.keyboard_bg11,
                R.drawable.keyboard_bg12,
                R.drawable.keyboard_bg13,
                R.drawable.keyboard_bg14,
                R.drawable.keyboard_bg15,
                R.drawable.keyboard_bg16,
                R.drawable.keyboard_bg17,
                R.drawable.keyboard_bg18,
                R.drawable.keyboard_bg19,
                R.drawable.keyboard_bg20,
                R.drawable.keyboard_bg21,
                R.drawable.keyboard_bg22,
                R.drawable.keyboard_bg23,
                R.drawable.keyboard_bg24,
                R.drawable.keyboard_bg25,
                R.drawable.keyboard_bg26,
                R.drawable.keyboard_bg27,
                R.drawable.keyboard_bg28,
                R.drawable.keyboard_bg29,
                R.drawable.keyboard_bg30,
                R.drawable.keyboard_bg31,
        };

        // Only the length of this array is read, as the offset into the toggle and language color
        // arrays for grid picks. With 12 entries, grid item 2 reads entry 14 of those arrays.
        color_names = new String[]{
                "keyboard_bg1",
                "keyboard_bg2",
                "keyboard_bg3",
                "keyboard_bg4",
                "keyboard_bg5",
                "keyboard_bg6",
                "keyboard_bg7",
                "keyboard_bg8",
                "keyboard_bg9",
                "keyboard_bg10",
                "keyboard_bg11",
                "keyboard_bg12"
        };

        images_names = new String[]{
                "keyboard_bg1",
                "keyboard_bg2",
                "keyboard_bg3",
                "keyboard_bg4",
                "keyboard_bg5",
                "keyboard_bg6",
                "keyboard_bg7",
                "keyboard_bg8",
                "keyboard_bg9",
                "keyboard_bg10",
                "keyboard_bg11",
                "keyboard_bg12",
                "keyboard_bg13",
                "keyboard_bg14",
                "keyboard_bg15",
                "keyboard_bg16",
                "keyboard_bg17",
                "keyboard_bg18",
                "keyboard_bg19",
                "keyboard_bg20",
                "keyboard_bg21",
                "keyboard_bg22",
                "keyboard_bg23",
                "keyboard_bg24",
                "keyboard_bg25",
                "keyboard_bg26",
                "keyboard_bg27",
                "keyboard_bg28",
                "keyboard_bg29",
                "keyboard_bg30",
                "keyboard_bg31"
        };


        sessionManager = new SessionManager(getContext());

        // Read before the listeners are attached; they consult this field on every click.
        removeAds = sessionManager.getRemoveAds();
        inputViewAdds = view.findViewById(R.id.keyboard_panel);

        keyboard_panel = view.findViewById(R.id.keyboard_panel);
        latinKeyboardView = view.findViewById(R.id.keyboard);

        // A stored background naming a drawable is an image theme, otherwise it is a color
        if(sessionManager.getBackgroundColor().contains("keyboard")){
            // getIdentifier returns 0 when no drawable has that name.
            int imageResource = getResources().getIdentifier(sessionManager.getBackgroundColor(), "drawable",
                    getContext().getPackageName());
            keyboard_panel.setBackgroundResource(imageResource);
        }else{
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a
            // saved non-image background must be a color string such as "#RRGGBB".
            keyboard_panel.setBackgroundColor(Color.parseColor(sessionManager.getBackgroundColor()));
        }

        sv_images=view.findViewById(R.id.sv_images);

        btnSettings = view.findViewById(R.id.btn_settings);
        btnEmoji = view.findViewById(R.id.btn_insert_emoticon);
        btnSwitchLanguage = view.findViewById(R.id.btn_switch_language);
        btnTheme = view.findViewById(R.id.btn_theme);
        btn_transliteration = view.findViewById(R.id.btn_transliteration);
        tv_text = view.findViewById(R.id.tv_text);

        // Tints the three icon buttons with the saved foreground color so the preview matches the
        // stored theme before any pick.
        btnEmoji.setColorFilter(Color.parseColor(sessionManager.getForegroundColor()));
        btnSettings.setColorFilter(Color.parseColor(sessionManager.getForegroundColor()));
        btnTheme.setColorFilter(Color.parseColor(sessionManager.getForegroundColor()));

        btn_transliteration.setColorFilter(Color.parseColor(sessionManager.getBtnOnForegroundColor()));
        tv_text.setTextColor(Color.parseColor(sessionManager.getBtnOnForegroundColor()));

        btnSwitchLanguage.setTextColor(Color.parseColor(sessionManager.getBtnLanguageForegroundColor()));
        btnSwitchLanguage.setBackgroundColor(Color.parseColor(sessionManager.getBtnLanguageBackgroundColor()));

        sv_images.setHorizontalScrollBarEnabled(false);


        // Turns off key press popups in the preview.
        latinKeyboardView.setPreviewEnabled(false);

        LatinKeyboard keyboard = new LatinKeyboard(getContext(), R.xml.other, R.integer.keyboard_normal);
        latinKeyboardView.setKeyboard(keyboard);

        // Every callback is empty, so touching keys in the preview produces no input.
        latinKeyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {

            }

            @Override
            public void onPress(int primaryCode) {

            }

            @Override
            public void onRelease(int primaryCode) {

            }

            @Override
            public void onText(CharSequence text) {

            }

            @Override
            public void swipeDown() {

            }

            @Override
            public void swipeLeft() {

            }

            @Override
            public void swipeRight() {

            }

            @Override
            public void swipeUp() {

            }
        });

        // Each palette is copied from a string array resource into an ArrayList.
        mColorPaletteBackground =
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.background)));
        mColorPaletteForeground =
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.foreground)));
        mColorPaletteOn =
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.btn_on_foreground)));
        mColorPaletteOff =
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.btn_off_foreground)));
        mColorLanguageText=
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.btn_language_forground)));
        mColorLanguageBackground=
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.btn_language_background)));

        GridView colorPaletteGrid = view.findViewById(R.id.color_palette);
        // The grid is built from the background list only, so item i in the grid corresponds to
        // background i.
        colorPaletteAdapter = new ColorPaletteAdapter(getContext(), mColorPaletteBackground);
        colorPaletteGrid.setAdapter(colorPaletteAdapter);
        colorPaletteGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The counter is incremented before the check, so the ad can show on the 3rd, 6th,
                // 9th pick and so on.
                counter ++;
                if(counter % 3 == 0 && !removeAds && mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
                sessionManager.setBackgroundColor(mColorPaletteBackground.get(i));
                sessionManager.setForegroundColor(mColorPaletteForeground.get(i));
                // The offset skips the entries the image picker uses. Grid item 0 reads entry 12
                // of the toggle and language arrays, while its background and foreground come from
                // entry 0.
                sessionManager.setBtnOnForegroundColor(mColorPaletteOn.get(color_names.length + i));
                sessionManager.setBtnOffForegroundColor(mColorPaletteOff.get(color_names.length + i));
                sessionManager.setBtnLanguageBackgroundColor(mColorLanguageBackground.get(color_names.length +i));
                sessionManager.setBtnLanguageForegroundColor(mColorLanguageText.get(color_names.length +i));

                // Redraws every key of the preview after the saved colors change.
                latinKeyboardView.invalidateAllKeys();
                // A grid pick is always a color, so setBackgroundColor replaces any image
                // background set earlier.
                keyboard_panel.setBackgroundColor(Color.parseColor(mColorPaletteBackground.get(i)));

                btnEmoji.setColorFilter(Color.parseColor(mColorPaletteForeground.get(i)));
                btnSettings.setColorFilter(Color.parseColor(mColorPaletteForeground.get(i)));
                btnTheme.setColorFilter(Color.parseColor(mColorPaletteForeground.get(i)));

                btn_transliteration.setColorFilter(Color.parseColor(mColorPaletteOn.get(color_names.length +i)));
                tv_text.setTextColor(Color.parseColor(mColorPaletteOn.get(color_names.length +i)));

                btnSwitchLanguage.setTextColor(Color.parseColor(mColorLanguageText.get(color_names.length +i)));
                btnSwitchLanguage.setBackgroundColor(Color.parseColor(mColorLanguageBackground.get(color_names.length +i)));

                // Redraws the grid cells after a pick.
                colorPaletteAdapter.notifyDataSetChanged();
            }
        });


        // Adds one thumbnail per entry of images. The container lookup is repeated on each pass
        // but returns the same LinearLayout.
        for(int i=0; i< images.length;i++){
            LinearLayout layout = view.findViewById(R.id.images_palette);
            final ImageView iv = new ImageView(this.getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            layout.addView(iv);
            iv.setImageResource(images[i]);

            // getDimension already gives pixels for this screen's density, so the thumbnails keep
            // the same physical size on every screen.
            float imagePadding = getResources().getDimension(R.dimen.dp3);
            // Padding is horizontal only, which spaces the thumbnails apart in the strip.
            iv.setPadding((int)imagePadding,0,(int)imagePadding,0);
            float imageWidth = getResources().getDimension(R.dimen.dp330);
            float imageHeight = getResources().getDimension(R.dimen.dp200);

            iv.setLayoutParams(new LinearLayout.LayoutParams((int)imageWidth, (int)imageHeight));

            // A final copy of the loop index, so each click listener keeps the index of its own
            // thumbnail.
            final int imageIndex = i;
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    counter ++;
                    if(counter % 3 == 0 && !removeAds && mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                    }

                    latinKeyboardView.invalidateAllKeys();

                    // Saves the drawable name instead of a color. onCreateView relies on this: the
                    // name contains "keyboard", so it is restored as an image rather than parsed
                    // as a color.
                    sessionManager.setBackgroundColor(images_names[imageIndex]);
                    int imageResource = getResources().getIdentifier(images_names[imageIndex], "drawable",
                            getContext().getPackageName());
                    // Sets the drawable as the panel background, replacing any color set by a grid
                    // pick.
                    keyboard_panel.setBackgroundResource(imageResource);

                    // change foreground
                    sessionManager.setForegroundColor(mColorPaletteForeground.get(imageIndex));
                    // Image picks index the toggle and language arrays without the color_names
                    // offset, so image n uses entry n, while grid picks start at entry 12.
                    sessionManager.setBtnOnForegroundColor(mColorPaletteOn.get(imageIndex));
                    sessionManager.setBtnOffForegroundColor(mColorPaletteOff.get(imageIndex));

                    sessionManager.setBtnLanguageBackgroundColor(mColorLanguageBackground.get(imageIndex));
                    sessionManager.setBtnLanguageForegroundColor(mColorLanguageText.get(imageIndex));

                    btnEmoji.setColorFilter(Color.parseColor(mColorPaletteForeground.get(imageIndex)));
                    btnSettings.setColorFilter(Color.parseColor(mColorPaletteForeground.get(imageIndex)));
                    btnTheme.setColorFilter(Color.parseColor(mColorPaletteForeground.get(imageIndex)));

                    btn_transliteration.setColorFilter(Color.parseColor(mColorPaletteOn.get(imageIndex)));
                    tv_text.setTextColor(Color.parseColor(mColorPaletteOn.get(imageIndex)));

                    btnSwitchLanguage.setTextColor(Color.parseColor(mColorLanguageText.get(imageIndex)));
                    btnSwitchLanguage.setBackgroundColor(Color.parseColor(mColorLanguageBackground.get(imageIndex)));

                    // Redraws the grid even for image picks, as the grid handler does for color
                    // picks.
                    colorPaletteAdapter.notifyDataSetChanged();
                }
            });

        }

        // The ad object exists only when ads are not removed. The click handlers depend on this,
        // since they read mInterstitialAd only after checking removeAds.
        if(!removeAds) {
            mInterstitialAd = new InterstitialAd(getContext());
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Loads a fresh ad as soon as the shown one closes, so one can be ready by the
                    // next third pick.
                    requestNewInterstitial();
                }
            });
            // Starts the first load while the fragment is being created, before any pick is
            // possible.
            requestNewInterstitial();

        }

        return view;
    }

    /**
     * Builds a request that registers two test devices and loads it into mInterstitialAd. Call it
     * only after mInterstitialAd has been created, which happens only when removeAds is false.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("937B4183EF61BC06048A625BBBD4B1CF")
                .addTestDevice("932EEED4E94453BD930C504881AEC980")
                .build();

        // loadAd runs asynchronously, and isLoaded stays false until it finishes. A third pick
        // made before then shows no ad, and that turn is skipped, not deferred.
        mInterstitialAd.loadAd(adRequest);
    }


}
