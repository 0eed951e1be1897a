/*
 * Builds the gate dialog in code: a title and close button, a line showing three randomly drawn
 * digits as words, a masked input line and a 3x3 grid of digit buttons. The builder holds the
 * state that the listeners and PromotionDialog read and change: the generated code, the taps so
 * far, the input view, and the countdown, opened and saved flags. It registers on the event bus
 * when constructed so a countdown-finished event can set its flag. createDialog must run before
 * any listener fires, since it sets these fields.
 */
package com.quaderia.sdk.internal.presentation.gate;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quaderia.sdk.dependencies.events.bus.Subscribe;
import com.quaderia.sdk.internal.XplodeBus;
import com.quaderia.sdk.internal.promo.model.properties.Target;
import com.quaderia.sdk.internal.utils.UiUtils;
import com.quaderia.sdk.promotion.PromotionActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class PromotionDialogBuilder {
    /**
     * Static and replaced by each createDialog call; DismissClickListener and NumberClickListener
     * close the dialog through it.
     */
    public static Dialog dialog;
    /**
     * Display density of the activity from the latest createDialog, used by scaledPx and the
     * button strokes.
     */
    private static float density;
    PromotionActivity activity;
    boolean countdownFinished;
    boolean appOpened;
    int position;
    Target target;
    int[] correctCode;
    /**
     * Holds the digits tapped, in order, as Integer values; NumberClickListener appends to it and
     * AnimationEndListener clears it.
     */
    List selectedNumbers;
    TextView inputView;
    boolean stateSaved;

    public PromotionDialogBuilder() {
        XplodeBus.bus().register(this);
    }

    public final Dialog createDialog(PromotionActivity promotionActivity, Target promotionTarget, int promotionPosition) {
        // Resetting the flags lets a builder be reused without a previous run's opened or saved
        // state carrying into this dialog.
        this.activity = promotionActivity;
        this.countdownFinished = false;
        this.appOpened = false;
        this.stateSaved = false;
        this.target = promotionTarget;
        this.position = promotionPosition;

        density = this.activity.getResources().getDisplayMetrics().density;
        dialog = new PromotionDialog(this, this.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The corner radius is 12dp scaled; with density 2 and scale 1 that is 24 pixels.
        dialog.getWindow().setBackgroundDrawable(UiUtils.createWhiteRoundedBackground(scaledPx(12.0f)));

        LinearLayout dialogContent = new LinearLayout(this.activity);
        dialogContent.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialogContent.setOrientation(LinearLayout.VERTICAL);

        dialog.setContentView(dialogContent);

        LinearLayout topButtonsLayout = new LinearLayout(this.activity);
        topButtonsLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topButtonsLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView title = new TextView(this.activity);
        title.setLayoutParams(new LinearLayout.LayoutParams(scaledPx(350.0f), scaledPx(35.0f)));
        title.setText("To continue, tap the following numbers:");
        setScaledTextSize(title, 18);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        topButtonsLayout.addView(title);

        // handle dismiss promotion
        Button dismissPromotionButton = new Button(this.activity);
        dismissPromotionButton.setLayoutParams(new LinearLayout.LayoutParams(scaledPx(45.0f), scaledPx(45.0f)));
        dismissPromotionButton.setGravity(Gravity.TOP | Gravity.RIGHT);
        UiUtils.setBackground(dismissPromotionButton, new com.quaderia.sdk.internal.views.CloseDrawable(this.activity));
        dismissPromotionButton.setOnClickListener(new DismissClickListener(this));
        topButtonsLayout.addView(dismissPromotionButton);

        dialogContent.addView(topButtonsLayout);

        TextView code = new TextView(this.activity);
        code.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scaledPx(35.0f)));
        setScaledTextSize(code, 18);
        code.setTypeface(Typeface.DEFAULT_BOLD);
        code.setTextColor(Color.WHITE);
        code.setGravity(Gravity.CENTER);
        dialogContent.addView(code);

        this.correctCode = new int[3];
        this.selectedNumbers = new ArrayList<Integer>();

        String codeText = "";

        // Each pass draws one of the nine Digit values, stores its number and appends its enum
        // name. Drawing indices 0, 3 and 8 gives code {1, 4, 9} and text " ONE FOUR NINE". Digits
        // may repeat.
        for (int i = 0; i < 3; i++) {
            Random randomGenerator = new Random();
            int index = randomGenerator.nextInt(Digit.values().length);
            Digit generatedDigit = Digit.values()[index];
            this.correctCode[i] = generatedDigit.value;
            codeText += " " + generatedDigit;
        }

        code.setText(codeText);

        this.inputView = new TextView(this.activity);
        this.inputView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scaledPx(25.0f)));
        this.inputView.setText("");
        setScaledTextSize(this.inputView, 18);
        this.inputView.setTypeface(Typeface.DEFAULT_BOLD);
        this.inputView.setTextColor(Color.WHITE);
        this.inputView.setGravity(Gravity.CENTER);
        dialogContent.addView(this.inputView);

        TableLayout table = new TableLayout(this.activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(scaledPx(250.0f), scaledPx(280.0f));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        table.setLayoutParams(lp);

        // One params object is shared by all nine buttons: zero width with weight 1 splits each
        // row into equal thirds, each button 75dp tall with 5dp margins.
        TableRow.LayoutParams rowLayout = new TableRow.LayoutParams(0, scaledPx(75.0f), 1);
        rowLayout.setMargins(scaledPx(5.0f), scaledPx(5.0f), scaledPx(5.0f), scaledPx(5.0f));

        int currentNumber = 1;

        // Rows are filled left to right, so the buttons read 1-2-3, 4-5-6, 7-8-9 and each listener
        // gets the number its button displays.
        for (int i = 0; i < 3; i++) {
            TableRow currentRow = new TableRow(this.activity);

            for (int j = 0; j < 3; j++) {
                Button button = new Button(this.activity);
                button.setLayoutParams(rowLayout);
                button.setText(Integer.toString(currentNumber));
                setScaledTextSize(button, 25);
                button.setTextColor(Color.WHITE);
                button.setGravity(Gravity.CENTER);

                GradientDrawable buttonGradient = new GradientDrawable();
                buttonGradient.setShape(GradientDrawable.OVAL);
                buttonGradient.setStroke((int) (1.0f * density), 0xffaaaaaa);
                buttonGradient.setColor(0x00000000);

                GradientDrawable buttonGradientPressed = new GradientDrawable();
                buttonGradientPressed.setShape(GradientDrawable.OVAL);
                buttonGradientPressed.setStroke((int) (1.0f * density), 0xffaaaaaa);
                buttonGradientPressed.setColor(0xffaaaaaa);

                StateListDrawable buttonGradientStateList = new StateListDrawable();
                // The pressed state is added first because a StateListDrawable picks the first
                // matching entry, and the empty state set matches every state.
                buttonGradientStateList.addState(new int[] {android.R.attr.state_pressed}, buttonGradientPressed);
                buttonGradientStateList.addState(new int[] {}, buttonGradient);

                UiUtils.setBackground(button, buttonGradientStateList);

                button.setOnClickListener(new NumberClickListener(this, currentNumber));

                currentRow.addView(button);
                currentNumber++;
            }

            table.addView(currentRow);
        }

        dialogContent.addView(table);
        dialog.setContentView(dialogContent);

        return dialog;
    }

    /**
     * Converts dp to pixels and applies the screen scale, truncating toward zero; 35dp at density
     * 2 with scale 0.8 gives 56.
     */
    private int scaledPx(float dp) {
        return (int) (computeScale() * (density * dp));
    }

    /**
     * Text sizes stay in sp so the user's font scaling still applies, shrunk by the same screen
     * scale.
     */
    private void setScaledTextSize(TextView textView, int sp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp * computeScale());
    }

    /**
     * The scale is the smallest screen width in dp divided by 400, capped at 1. A 320dp screen
     * gives 0.8, and any screen 400dp or wider gives 1. It reads this.activity, so createDialog
     * must have set it first.
     */
    private float computeScale() {
        com.quaderia.sdk.internal.utils.DeviceInfo.getInstance();
        return Math.min(com.quaderia.sdk.internal.utils.DeviceInfo.getSmallestWidthDp(this.activity) / 400.0f, 1.0f);
    }

    @Subscribe
    public final void onCountdownFinished(com.quaderia.sdk.internal.events.PromotionEvents.CountdownFinished event) {
        this.countdownFinished = true;
    }

    /**
     * Users see these enum names on screen, and value holds the digit that the matching button
     * sends.
     */
    private static enum Digit {
        ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5), SIX(6), SEVEN(7), EIGHT(8), NINE(9);

        int value;

        Digit(int value) {
            this.value = value;
        }
    }
}
