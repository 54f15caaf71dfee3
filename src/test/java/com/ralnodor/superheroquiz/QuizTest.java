package com.ralnodor.superheroquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * The store the activity reads and writes "gold" in, so tests can preset it and check what was
     * saved.
     */
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static Mode60sec_activity start() {
        Mode60sec_activity activity = Robolectric.buildActivity(Mode60sec_activity.class).setup().get();
        idle(Duration.ZERO);
        return activity;
    }

    private static void idle(Duration time) {
        // Moves the main looper's clock ahead by time and runs every task due by then;
        // Duration.ZERO runs only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static String text(Mode60sec_activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Button[] options(Mode60sec_activity activity) {
        return new Button[]{activity.opt1, activity.opt2, activity.opt3, activity.opt4};
    }

    /** Checks the question on screen against the bank and returns the button with its answer. */
    private static Button rightOption(Mode60sec_activity activity) {
        // Worked example: for id 3 the picture must be drawable a3, and the right option must read
        // IRONMAN, the bank's entry 3 in upper case.
        ImageView logo = activity.findViewById(R.id.logo);
        assertEquals("a" + activity.id, activity.getResources().getResourceEntryName(
                shadowOf(logo.getDrawable()).getCreatedFromResId()));
        String name = quizlist.imagelist()[activity.id];
        Button right = null;
        Set<String> texts = new HashSet<>();
        for (Button option : options(activity)) {
            String text = option.getText().toString();
            // Options show names in upper case, so the match below ignores case.
            assertEquals(text.toUpperCase(), text);
            texts.add(text);
            if (text.equalsIgnoreCase(name)) {
                // Fails if a second option also matches the name.
                assertNull("one right option", right);
                right = option;
            }
        }
        assertEquals(4, texts.size());
        assertNotNull(name + " among the options", right);
        return right;
    }

    private static Button wrongOption(Mode60sec_activity activity) {
        Button right = rightOption(activity);
        // Any option but the right one will do: opt2 when opt1 is right, else opt1.
        return activity.opt1 == right ? activity.opt2 : activity.opt1;
    }

    private static AlertDialog dialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void choose(int button) {
        dialog().getButton(button).performClick();
        // Alert dialog buttons deliver their click through the main looper, so the looper is run
        // before the effects are checked.
        idle(Duration.ZERO);
    }

    private static InterstitialAd interstitial(Mode60sec_activity activity) throws Exception {
        // The ad is a private field read by reflection; renaming it in the activity makes this
        // throw NoSuchFieldException.
        Field field = Mode60sec_activity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(activity);
    }

    @Test
    public void roundStartsWithFirstQuestion() {
        Mode60sec_activity activity = start();
        rightOption(activity);
        assertEquals("1", text(activity, R.id.txt_lvl));
        assertEquals("25", text(activity, R.id.gold_txt));
        assertEquals(View.GONE, activity.findViewById(R.id.solvebtn).getVisibility());
        // With 10 of the 60 seconds gone, the counter reads 49.
        idle(Duration.ofSeconds(10));
        assertEquals("Times: 49", text(activity, R.id.timer_txt));
    }

    @Test
    public void wrongAnswerStaysAndRightAnswerMovesOn() {
        Mode60sec_activity activity = start();
        int first = activity.id;
        // A wrong answer only shows a toast: the question, level and gold stay the same.
        wrongOption(activity).performClick();
        assertEquals("Wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(first, activity.id);
        assertEquals("1", text(activity, R.id.txt_lvl));
        assertEquals("25", text(activity, R.id.gold_txt));

        // Worked example: a right answer raises the level from 1 to 2 and gold from 25 to 30, and
        // the new total is saved.
        rightOption(activity).performClick();
        assertNotEquals(first, activity.id);
        rightOption(activity);
        assertEquals("2", text(activity, R.id.txt_lvl));
        assertEquals("30", text(activity, R.id.gold_txt));
        assertEquals(30, preferences.getInt("gold", 0));
    }

    @Test
    public void hintDisablesTwoWrongOptionsUntilTheNextQuestion() {
        preferences.edit().putInt("gold", 60).apply();
        Mode60sec_activity activity = start();
        // The right answer is put at each of the four places in turn, as the shuffle may put it.
        for (int place = 0; place < 4; place++) {
            Button right = options(activity)[place];
            Button shown = rightOption(activity);
            CharSequence name = shown.getText();
            // Swaps the two labels so the right name sits at place; where that place already holds
            // it, the swap changes nothing.
            shown.setText(right.getText());
            right.setText(name);
            activity.btn_50.performClick();
            // Each pass costs 15 for the hint and gives 5 back for the right answer: gold is 45
            // after the first hint, then 35, 25 and 15.
            int gold = 60 - 10 * place - 15;
            assertEquals(String.valueOf(gold), text(activity, R.id.gold_txt));
            assertEquals(gold, preferences.getInt("gold", 0));
            assertFalse(activity.btn_50.isEnabled());
            int disabled = 0;
            for (Button option : options(activity)) {
                if (!option.isEnabled()) {
                    disabled++;
                    assertNotEquals(right, option);
                    assertEquals(activity.getResources().getColor(R.color.hint50), option.getCurrentTextColor());
                }
            }
            assertEquals(2, disabled);

            // Moving on to the next question re-enables every option and the hint.
            right.performClick();
            for (Button option : options(activity)) assertTrue(option.isEnabled());
            assertTrue(activity.btn_50.isEnabled());
        }
    }

    @Test
    public void hintWithoutEnoughGoldChangesNothing() {
        // 14 is one short of the hint's cost of 15.
        preferences.edit().putInt("gold", 14).apply();
        Mode60sec_activity activity = start();
        activity.btn_50.performClick();
        assertEquals("Not Enough Gold", ShadowToast.getTextOfLatestToast());
        assertEquals("14", text(activity, R.id.gold_txt));
        assertTrue(activity.btn_50.isEnabled());
        for (Button option : options(activity)) assertTrue(option.isEnabled());
    }

    @Test
    public void goldCarriesOverToTheNextRound() {
        rightOption(start()).performClick();
        // A second round started afterwards shows the 30 saved by the first.
        assertEquals("30", text(start(), R.id.gold_txt));
    }

    @Test
    public void roundEndsAfterNineQuestionsWithResultAndInterstitial() throws Exception {
        ActivityController<Mode60sec_activity> round = Robolectric.buildActivity(Mode60sec_activity.class).setup();
        Mode60sec_activity activity = round.get();
        idle(Duration.ZERO);
        // Consent is given so that the interstitial is loaded before the round ends.
        choose(AlertDialog.BUTTON_POSITIVE);
        Set<Integer> asked = new HashSet<>();
        for (int level = 1; level <= 8; level++) {
            asked.add(activity.id);
            rightOption(activity).performClick();
        }
        asked.add(activity.id);
        // Eight right answers give nine distinct questions, and bank entry 9 is never asked.
        assertEquals(9, asked.size());
        assertFalse(asked.contains(9));
        assertEquals("9", text(activity, R.id.txt_lvl));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Answering the ninth question, with opt1 whether it is right or wrong, ends the round
        // with a score of 8 and finishes the activity.
        activity.opt1.performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(Mode60done.class.getName(), result.getComponent().getClassName());
        assertEquals(8, result.getIntExtra("score", 0));
        assertTrue(activity.isFinishing());

        // The interstitial shows as a dialog whose message is the personalized label.
        assertEquals("Ad", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        choose(AlertDialog.BUTTON_POSITIVE);
        assertTrue(interstitial(activity).isLoaded());

        // Once the finished round is destroyed, its timer opens neither the result nor an ad again.
        round.pause().stop().destroy();
        // Lets the whole 60-second timer run out after the destroy.
        idle(Duration.ofSeconds(60));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void timerEndsRoundAndResultShowsNegativeScore() {
        Mode60sec_activity activity = start();
        wrongOption(activity).performClick();
        // One second short of the round's end, no result has been started yet.
        idle(Duration.ofSeconds(59));
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(Duration.ofSeconds(1));
        assertEquals("done!", text(activity, R.id.timer_txt));
        Intent result = shadowOf(activity).getNextStartedActivity();
        // Unlike the ninth answer, running out of time starts the result without finishing the
        // round.
        assertFalse(activity.isFinishing());

        Mode60done done = Robolectric.buildActivity(Mode60done.class, result).setup().get();
        // One wrong answer and no right one give a score of -1.
        assertEquals("Score: -1", ((TextView) done.findViewById(R.id.score_txt)).getText().toString());
    }

    @Test
    public void personalizedConsentIsAskedOnceAndLoadsAds() throws Exception {
        Mode60sec_activity activity = start();
        AlertDialog form = dialog();
        choose(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Ad", text(activity, R.id.ad_view));
        assertTrue(interstitial(activity).isLoaded());

        Mode60sec_activity next = start();
        // The same dialog object means the second round showed no new consent form, since the
        // choice is kept.
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Ad", text(next, R.id.ad_view));
        assertTrue(interstitial(next).isLoaded());
    }

    @Test
    public void nonPersonalizedConsentMarksBannerAndInterstitial() throws Exception {
        Mode60sec_activity activity = start();
        choose(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Ad (non-personalized)", text(activity, R.id.ad_view));
        // Once the timer ends the round, the latest dialog is the interstitial, also with the
        // non-personalized label.
        idle(Duration.ofSeconds(60));
        assertEquals("Ad (non-personalized)",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        choose(AlertDialog.BUTTON_POSITIVE);
        // Closing it leaves a fresh ad loaded.
        assertTrue(interstitial(activity).isLoaded());
    }
}
