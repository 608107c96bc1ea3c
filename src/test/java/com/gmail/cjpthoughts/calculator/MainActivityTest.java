/*
 * Launches MainActivity under Robolectric, presses its buttons by view id and reads the display,
 * the operation line and the memory indicator after each sequence. The clipboard service comes
 * from the same activity, so clips a test sets are the ones Paste reads, and Copy writes to the
 * same clipboard. Activities started by a key are caught by the activity's shadow as intents,
 * which the tests then inspect.
 */
package com.gmail.cjpthoughts.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The jobs, each through MainActivity as the app starts it: real keys pressed, real views read.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ClipboardManager clipboard;

    /**
     * Each test gets a new activity, taken through create, start and resume, so the layout and its
     * keypad fragment exist before any click.
     */
    @Before
    public void launch() {
        activity = Robolectric.setupActivity(MainActivity.class);
        clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private void press(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The M indicator is GONE while memory is empty and VISIBLE once a value is stored.
     */
    private int memoryIndicator() {
        return activity.findViewById(R.id.textView_M).getVisibility();
    }

    @Test
    public void launchShowsKeypadDisplaysAndAd() {
        // Launch state: display 0, empty operation line, no M, and the banner view in the layout;
        // then 7 + 3 = shows 10.
        assertEquals("0", text(R.id.textView_Display));
        assertEquals("", text(R.id.textView_Operation));
        assertEquals(View.GONE, memoryIndicator());
        assertNotNull(activity.findViewById(R.id.adView));
        press(R.id.button_Seven, R.id.button_Plus, R.id.button_Three, R.id.button_EqualTo);
        assertEquals("10", text(R.id.textView_Display));
    }

    @Test
    public void digitsReplaceLoneZeroAndIgnoreSecondDot() {
        // A 0 followed by 7 becomes 7, and the second dot is ignored, so the display reads 7.5.
        press(R.id.button_Zero, R.id.button_Seven, R.id.button_Dot, R.id.button_Dot, R.id.button_Five);
        assertEquals("7.5", text(R.id.textView_Display));
    }

    @Test
    public void operatorsFoldLeftToRight() {
        // Each operator folds the running total, so * after 2 + 3 shows 5; then (5 * 4 - 6) / 7 =
        // 2, and = clears the operation line.
        press(R.id.button_Two, R.id.button_Plus, R.id.button_Three, R.id.button_Multiply);
        assertEquals("5", text(R.id.textView_Display));
        assertEquals("2 + 3 * ", text(R.id.textView_Operation));
        press(R.id.button_Four, R.id.button_Substract, R.id.button_Six, R.id.button_Divide,
                R.id.button_Seven, R.id.button_EqualTo);
        assertEquals("2", text(R.id.textView_Display));
        assertEquals("", text(R.id.textView_Operation));
        // A result from = feeds the next operator: 1 / 3 = then * 3 = shows 1.
        press(R.id.button_One, R.id.button_Divide, R.id.button_Three, R.id.button_EqualTo,
                R.id.button_Multiply, R.id.button_Three, R.id.button_EqualTo);
        assertEquals("1", text(R.id.textView_Display));
    }

    @Test
    public void clearingKeys() {
        // Back trims 12 to 1; CE empties only the display, while Cancel resets both lines.
        press(R.id.button_Five, R.id.button_Plus, R.id.button_One, R.id.button_Two, R.id.button_Back);
        assertEquals("1", text(R.id.textView_Display));
        press(R.id.button_CE);
        assertEquals("", text(R.id.textView_Display));
        assertEquals("5 + ", text(R.id.textView_Operation));
        press(R.id.button_Cancel);
        assertEquals("0", text(R.id.textView_Display));
        assertEquals("", text(R.id.textView_Operation));
        // After negate and Back, typing 2 leaves just 2 on the display.
        press(R.id.button_Five, R.id.button_negate, R.id.button_Back, R.id.button_Two);
        assertEquals("2", text(R.id.textView_Display));
    }

    @Test
    public void unaryKeysShowTheirResult() {
        press(R.id.button_Nine, R.id.button_Sqrt);
        assertEquals("3", text(R.id.textView_Display));
        assertEquals("sqrt(9)", text(R.id.textView_Operation));
        // A digit typed after a wrapped value replaces it, so the operation line takes 4, not
        // sqrt(9).
        press(R.id.button_Four, R.id.button_Plus);
        assertEquals("4 + ", text(R.id.textView_Operation));
        press(R.id.button_Cancel, R.id.button_Four, R.id.button_byX);
        assertEquals("0.25", text(R.id.textView_Display));
        assertEquals("reciproc(4)", text(R.id.textView_Operation));
        // Negate turns reciproc(4) into its plain value -0.25 on the operation line.
        press(R.id.button_negate, R.id.button_Plus);
        assertEquals("-0.25 + ", text(R.id.textView_Operation));
        // 10% of the first operand 200 is 20, written into the operation line; CE drops it, and 5
        // = then gives 200 + 5 = 205.
        press(R.id.button_Cancel, R.id.button_Two, R.id.button_Zero, R.id.button_Zero, R.id.button_Plus,
                R.id.button_One, R.id.button_Zero, R.id.button_percent);
        assertEquals("20", text(R.id.textView_Display));
        assertEquals("200 + 20.0", text(R.id.textView_Operation));
        press(R.id.button_CE, R.id.button_Five, R.id.button_EqualTo);
        assertEquals("205", text(R.id.textView_Display));
        press(R.id.button_Five, R.id.button_negate);
        assertEquals("-5", text(R.id.textView_Display));
    }

    @Test
    public void memoryKeysAndIndicator() {
        // MS on the zero display stores nothing, so M stays hidden; then 5 is stored, M+ makes 10,
        // M- with 3 makes 7, and MR recalls it.
        press(R.id.button_MS);
        assertEquals(View.GONE, memoryIndicator());
        press(R.id.button_Five, R.id.button_MS);
        assertEquals(View.VISIBLE, memoryIndicator());
        press(R.id.button_MPlus, R.id.button_Cancel, R.id.button_Three, R.id.button_MMinus,
                R.id.button_Cancel, R.id.button_MR);
        assertEquals("7", text(R.id.textView_Display));
        // The recalled 7, after Back and negate, reads -7.
        press(R.id.button_CE, R.id.button_MR, R.id.button_Back, R.id.button_negate);
        assertEquals("-7", text(R.id.textView_Display));
        // MC empties memory and hides M, so MR then shows 0.
        press(R.id.button_MC);
        assertEquals(View.GONE, memoryIndicator());
        press(R.id.button_MR);
        assertEquals("0", text(R.id.textView_Display));
    }

    @Test
    public void copyPutsDisplayOnClipboard() {
        // Copy puts the display text on the clipboard as one item labeled Calculator Value.
        press(R.id.button_Four, R.id.button_Two, R.id.button_Copy);
        ClipData clip = clipboard.getPrimaryClip();
        assertEquals("Calculator Value", clip.getDescription().getLabel().toString());
        assertEquals("42", clip.getItemAt(0).getText().toString());
    }

    @Test
    public void pasteTakesNumbersOnly() {
        press(R.id.button_Seven, R.id.button_Plus);
        // A numeric clip replaces the display; a non-numeric one is ignored, so 7 + 3 = still
        // gives 10.
        clipboard.setPrimaryClip(ClipData.newPlainText("x", "3"));
        press(R.id.button_Paste);
        assertEquals("3", text(R.id.textView_Display));
        clipboard.setPrimaryClip(ClipData.newPlainText("x", "abc"));
        press(R.id.button_Paste, R.id.button_EqualTo);
        assertEquals("10", text(R.id.textView_Display));
    }

    @Test
    public void pasteSkipsClipThatIsNotOneTextItem() {
        press(R.id.button_Seven, R.id.button_Plus);
        // Neither a two-item clip nor a URI clip is pasted, so the display keeps 7.
        ClipData two = ClipData.newPlainText("x", "3");
        two.addItem(new ClipData.Item("4"));
        clipboard.setPrimaryClip(two);
        press(R.id.button_Paste);
        clipboard.setPrimaryClip(ClipData.newRawUri("x", Uri.parse("content://a/b")));
        press(R.id.button_Paste);
        assertEquals("7", text(R.id.textView_Display));
    }

    @Test
    public void settingsIconOpensSettings() {
        press(R.id.image_Settings);
        // The shadow catches the intent without launching anything; building Settings from that
        // intent checks that the target activity can start.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.class.getName(), started.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(Settings.class, started).setup().get());
    }

    @Test
    public void newKeyStartsMainActivityAgain() {
        // The New key starts another MainActivity.
        press(R.id.button_NewInstance);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
