/*
 * Runs the themes screen under Robolectric and checks it through its views and the saved
 * preferences: the first-launch theme, what a swatch or image pick saves and redraws, which swatch
 * carries the mark, that the last pick returns after the activity is recreated, and how often an
 * interstitial ad is shown.
 */
package com.gardelix.easypunjabi.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.keyboard.LatinKeyboardView;
import com.gardelix.easypunjabi.keyboard.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemesScreenTest {

    /**
     * Shares the app's preferences with the screen, so values it saves can be read here and values
     * set here are seen when it opens.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();
    private final SessionManager session = new SessionManager(context);
    private ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

    private Activity open() {
        return controller.setup().get();
    }

    private static int color(String value) {
        return Color.parseColor(value);
    }

    private static int background(Activity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.keyboard_panel).getBackground()).getColor();
    }

    private static void pickSwatch(Activity activity, int i) {
        GridView grid = activity.findViewById(R.id.color_palette);
        // Passing the index as both position and id runs the grid's item click listener without
        // needing a child view.
        grid.performItemClick(null, i, i);
    }

    private static void pickImage(Activity activity, int k) {
        ((LinearLayout) activity.findViewById(R.id.images_palette)).getChildAt(k).performClick();
    }

    private static String marks(Activity activity) {
        GridView grid = activity.findViewById(R.id.color_palette);
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A fresh view per position, built with no view to reuse, has text length 1 for the
            // check mark and 0 otherwise, so a marked last swatch of twelve reads 000000000001.
            marks.append(((TextView) grid.getAdapter().getView(i, null, grid)).getText().length());
        }
        return marks.toString();
    }

    private static List<Integer> labelColors(Activity activity) {
        final List<Integer> colors = new ArrayList<>();
        ((LatinKeyboardView) activity.findViewById(R.id.keyboard)).onDraw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                colors.add(paint.getColor());
            }
        });
        return colors;
    }

    private static int adsShown() {
        // InterstitialAd.show() writes one log line under this tag, so the line count is the
        // number of ads shown.
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    @Test
    public void firstLaunchOpensTheDefaultThemeWithSwatchesAndImages() {
        Activity activity = open();
        String[] backgrounds = res.getStringArray(R.array.background);
        assertEquals(color(backgrounds[0]), background(activity));
        assertEquals(new PorterDuffColorFilter(color(session.getForegroundColor()), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) activity.findViewById(R.id.btn_theme)).getColorFilter());
        // The expected colour is btn_on_foreground at 12 for swatch 0, and the pick of swatch 11
        // below expects index 23, so swatch i reads index i + 12, while image k reads index k.
        assertEquals(color(res.getStringArray(R.array.btn_on_foreground)[12]),
                ((TextView) activity.findViewById(R.id.tv_text)).getCurrentTextColor());
        assertEquals(backgrounds.length, ((GridView) activity.findViewById(R.id.color_palette)).getAdapter().getCount());
        // Expects 31 thumbnails and 35 label draws, one per labelled key of the layout.
        assertEquals(31, ((LinearLayout) activity.findViewById(R.id.images_palette)).getChildCount());
        assertEquals(35, labelColors(activity).size());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void thumbnailsKeepTheirSizeOnDenseScreens() {
        View thumbnail = ((LinearLayout) open().findViewById(R.id.images_palette)).getChildAt(0);
        // getDimension returns pixels for the xhdpi density, truncated by the cast, so the sizes
        // must match the dimension resources rather than unscaled numbers.
        assertEquals((int) res.getDimension(R.dimen.dp330), thumbnail.getLayoutParams().width);
        assertEquals((int) res.getDimension(R.dimen.dp200), thumbnail.getLayoutParams().height);
        assertEquals((int) res.getDimension(R.dimen.dp3), thumbnail.getPaddingLeft());
    }

    @Test
    public void swatchPickSavesItsColoursAndRecoloursThePreview() {
        Activity activity = open();
        pickSwatch(activity, 11);
        String foreground = res.getStringArray(R.array.foreground)[11];
        assertEquals(res.getStringArray(R.array.background)[11], session.getBackgroundColor());
        assertEquals(foreground, session.getForegroundColor());
        assertEquals(res.getStringArray(R.array.btn_on_foreground)[23], session.getBtnOnForegroundColor());
        assertEquals(res.getStringArray(R.array.btn_language_background)[23], session.getBtnLanguageBackgroundColor());
        assertEquals(color(session.getBackgroundColor()), background(activity));
        // Only the picked swatch, the last of twelve, is marked.
        assertEquals("000000000001", marks(activity));
        for (int labelColor : labelColors(activity)) {
            assertEquals(color(foreground), labelColor);
        }
    }

    @Test
    public void imagePickShowsTheImageAndClearsTheSwatchMark() {
        Activity activity = open();
        pickSwatch(activity, 0);
        pickImage(activity, 30);
        // Image k is saved under the name keyboard_bg followed by k + 1, so 30 gives keyboard_bg31
        // and 0 gives keyboard_bg1.
        assertEquals("keyboard_bg31", session.getBackgroundColor());
        assertEquals(res.getStringArray(R.array.foreground)[30], session.getForegroundColor());
        assertEquals(res.getStringArray(R.array.btn_on_foreground)[30], session.getBtnOnForegroundColor());
        assertEquals(R.drawable.keyboard_bg31,
                shadowOf(activity.findViewById(R.id.keyboard_panel).getBackground()).getCreatedFromResId());
        // The image name equals no swatch colour, so the mark left by the earlier swatch pick is
        // gone.
        assertEquals("000000000000", marks(activity));
    }

    @Test
    public void theLastPickIsShownWhenTheScreenOpensAgain() {
        Activity activity = open();
        pickImage(activity, 0);
        // recreate() replaces the activity with a new instance, which must show the pick saved
        // before it.
        activity = controller.recreate().get();
        assertEquals(R.drawable.keyboard_bg1,
                shadowOf(activity.findViewById(R.id.keyboard_panel).getBackground()).getCreatedFromResId());
        pickSwatch(activity, 5);
        activity = controller.recreate().get();
        assertEquals(color(res.getStringArray(R.array.background)[5]), background(activity));
        assertEquals("000001000000", marks(activity));
    }

    @Test
    public void anUnknownSavedImageOpensWithNoPanelImage() {
        // The palette holds 31 images, so keyboard_bg99 names none and the panel is left with no
        // background at all.
        session.setBackgroundColor("keyboard_bg99");
        View panel = open().findViewById(R.id.keyboard_panel);
        assertNull(panel.getBackground());
    }

    @Test
    public void everyThirdPickOfEitherKindShowsAnAd() {
        Activity activity = open();
        pickSwatch(activity, 0);
        pickImage(activity, 0);
        // The count runs across both kinds of pick: picks one and two show nothing, the third
        // shows an ad, the fourth and fifth none, and the sixth the second ad.
        assertEquals(0, adsShown());
        pickSwatch(activity, 11);
        assertEquals(1, adsShown());
        pickImage(activity, 30);
        pickSwatch(activity, 3);
        assertEquals(1, adsShown());
        pickImage(activity, 4);
        assertEquals(2, adsShown());
    }

    @Test
    public void noAdOnceAdsAreRemoved() {
        // SessionManager has no setter for this flag, so the file and key names are written
        // directly; commit() stores them before the screen opens and reads them.
        context.getSharedPreferences("easy_punjabi_keyboard", Context.MODE_PRIVATE)
                .edit().putBoolean("remove_ads", true).commit();
        Activity activity = open();
        // Three swatch picks would otherwise reach the third-pick ad.
        for (int pick = 0; pick < 3; pick++) {
            pickSwatch(activity, pick);
        }
        assertEquals(0, adsShown());
    }
}
