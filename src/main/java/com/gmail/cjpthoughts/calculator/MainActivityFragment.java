/*
 * Builds the calculator screen and forwards each button press to one Calculator instance, then
 * refreshes the main display from getValue and the expression line from getOperation. Buttons are
 * told apart by their view tag, not their id, so the string comparisons in onClick must match the
 * tags set in the layout. The memory buttons also show or hide a memory mark, and Copy and Paste
 * move the current value through the system clipboard. A settings image and a separate button each
 * start an activity through an Intent.
 */
package com.gmail.cjpthoughts.calculator;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Serves as the click listener for the calculator buttons, so all of their presses meet in
 * onClick.
 */
public class MainActivityFragment extends Fragment implements View.OnClickListener{

    /**
     * Main number display, filled from getValue.
     */
    private TextView displayText;
    /**
     * Line showing the pending expression, filled from getOperation.
     */
    private TextView displayOperation;
    /**
     * Memory mark, shown after a memory store changes memory and hidden by MC.
     */
    private TextView displayMemory;
    /**
     * The digit buttons are kept as fields; the other buttons stay local to onCreateView because
     * only their listener is needed.
     */
    private Button buttonZero ;
    private Button buttonOne ;
    private Button buttonTwo ;
    private Button buttonThree ;
    private Button buttonFour ;
    private Button buttonFive ;
    private Button buttonSix ;
    private Button buttonSeven ;
    private Button buttonEight ;
    private Button buttonNine ;

    /**
     * Created once per fragment instance and shared by every click, so it holds all of the
     * calculator state for this screen.
     */
    Calculator calculator = new Calculator();

    public MainActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        // Loads the banner in the layout with a default ad request.
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The display views are looked up once and kept for use in onClick.
        displayText = (TextView) rootView.findViewById(R.id.textView_Display);
        displayOperation = (TextView) rootView.findViewById(R.id.textView_Operation);
        displayMemory = (TextView) rootView.findViewById(R.id.textView_M);

        // Each button registers this fragment as its listener; onClick picks the action from the
        // button's tag.
        buttonZero = (Button) rootView.findViewById(R.id.button_Zero);
        buttonZero.setOnClickListener(this );

        buttonOne = (Button) rootView.findViewById(R.id.button_One);
        buttonOne.setOnClickListener(this );

        buttonTwo = (Button) rootView.findViewById(R.id.button_Two );
        buttonTwo .setOnClickListener(this );

        buttonThree= (Button) rootView.findViewById(R.id.button_Three );
        buttonThree.setOnClickListener(this );

        buttonFour = (Button) rootView.findViewById(R.id.button_Four );
        buttonFour.setOnClickListener(this );

        buttonFive = (Button) rootView.findViewById(R.id.button_Five );
        buttonFive.setOnClickListener(this );

        buttonSix = (Button) rootView.findViewById(R.id.button_Six );
        buttonSix.setOnClickListener(this );

        buttonSeven = (Button) rootView.findViewById(R.id.button_Seven );
        buttonSeven.setOnClickListener(this );

        buttonEight = (Button) rootView.findViewById(R.id.button_Eight );
        buttonEight.setOnClickListener(this );

        buttonNine = (Button) rootView.findViewById(R.id.button_Nine );
        buttonNine.setOnClickListener(this );

        Button buttonPlus = (Button) rootView.findViewById(R.id.button_Plus );
        buttonPlus.setOnClickListener(this );

        Button buttonSubstract = (Button) rootView.findViewById(R.id.button_Substract );
        buttonSubstract.setOnClickListener(this );

        Button buttonEqualTo = (Button) rootView.findViewById(R.id.button_EqualTo );
        buttonEqualTo.setOnClickListener(this );

        Button buttonReset = (Button) rootView.findViewById(R.id.button_Cancel );
        buttonReset.setOnClickListener(this );

        Button buttonMultiply = (Button) rootView.findViewById(R.id.button_Multiply );
        buttonMultiply.setOnClickListener(this );

        Button buttonDivide = (Button) rootView.findViewById(R.id.button_Divide );
        buttonDivide.setOnClickListener(this );

        Button buttonPercent = (Button) rootView.findViewById(R.id.button_percent );
        buttonPercent.setOnClickListener(this );

        Button buttonByX = (Button) rootView.findViewById(R.id.button_byX );
        buttonByX.setOnClickListener(this );

        Button buttonSqrt = (Button) rootView.findViewById(R.id.button_Sqrt );
        buttonSqrt.setOnClickListener(this );

        Button buttonNegate = (Button) rootView.findViewById(R.id.button_negate );
        buttonNegate.setOnClickListener(this );

        Button buttonDot = (Button) rootView.findViewById(R.id.button_Dot );
        buttonDot.setOnClickListener(this );

        Button buttonCE = (Button) rootView.findViewById(R.id.button_CE );
        buttonCE.setOnClickListener(this );

        Button btnDel = (Button) rootView.findViewById(R.id.button_Back );
        btnDel.setOnClickListener(this);

        Button buttonMC = (Button) rootView.findViewById(R.id.button_MC );
        buttonMC.setOnClickListener(this );

        Button buttonMR = (Button) rootView.findViewById(R.id.button_MR );
        buttonMR.setOnClickListener(this );

        Button buttonMS = (Button) rootView.findViewById(R.id.button_MS );
        buttonMS.setOnClickListener(this );

        Button buttonMPlus = (Button) rootView.findViewById(R.id.button_MPlus );
        buttonMPlus.setOnClickListener(this );

        Button buttonMMinus= (Button) rootView.findViewById(R.id.button_MMinus );
        buttonMMinus.setOnClickListener(this );

        Button buttonCopy = (Button) rootView.findViewById(R.id.button_Copy );
        buttonCopy.setOnClickListener(this );

        Button buttonPaste = (Button) rootView.findViewById(R.id.button_Paste );
        buttonPaste.setOnClickListener(this );

        ImageView imageSettings = (ImageView) rootView.findViewById(R.id.image_Settings );
        // The settings image has its own listener and opens the Settings activity.
        imageSettings.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Settings.class);
                startActivity(intent);
            };
        });

        Button btnNew = (Button) rootView.findViewById(R.id.button_NewInstance );
        // Starts MainActivity through an Intent built from this fragment's context.
        btnNew.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MainActivity.class);
                startActivity(intent);
            };
        });
        return rootView;
    }
    /**
     * Returns true only for the ten single-character tags "0" to "9", so longer tags fall through
     * to the other branches.
     */
    boolean isDigit(String tag) {
        return tag.equals("1") || tag.equals("2")|| tag.equals("3")|| tag.equals("4")|| tag.equals("5")||tag.equals("6")|| tag.equals("7")|| tag.equals("8")|| tag.equals("9")|| tag.equals("0");
    }

    @Override
    public void onClick(View v) {
        // The cast relies on this listener being set only on Button views. The tag, not the label,
        // selects the action.
        Button button = (Button)v;
        if(button != null)
        {
            String tag = button.getTag().toString();
            if(tag != null)
            {
                // Each branch calls one Calculator method and then refreshes both text views,
                // because an action may change both the value and the expression.
                if(isDigit(tag) ) {
                    calculator.AddDigit(tag);
                    displayText.setText(calculator.getValue());
                    displayOperation.setText(calculator.getOperation());
                }
                // The branches are separate ifs, but every tag compared is different, so at most
                // one of them runs per click.
                if(tag.equals("557" ) ) {
                    calculator.AddNumber();
                    displayText.setText(calculator.getValue());
                    displayOperation.setText(calculator.getOperation());
                }
                if(tag.equals("558" ) ) {
                    calculator.SubstractNumber();
                    displayText.setText(calculator.getValue());
                    displayOperation.setText(calculator.getOperation());
                }
                if(tag.equals("568" ) ) {
                    calculator.MultiplyNumber();
                    displayText.setText(calculator.getValue());
                    displayOperation.setText(calculator.getOperation());
                }
                if(tag.equals("578" ) ) {
                    calculator.DivideNumber();
                    displayText.setText(calculator.getValue());
                    displayOperation.setText(calculator.getOperation());
                }
                if(tag.equals("560" ) ) {
                    calculator.Result();
                    displayText.setText(calculator.getValue());
                    displayOperation.setText(calculator.getOperation());
                }
                if(tag.equals("561" ) ) {
                    calculator.Reset();
                    displayText.setText(calculator.getValue());
                    displayOperation.setText(calculator.getOperation());
                }
                if(tag.equals("890" ) ) {
                    calculator.Percent();
                    displayText.setText(calculator.getValue());
                    displayOperation.setText(calculator.getOperation());
                }
                if(tag.equals("669" ) ) {
                    calculator.byX();
                    displayText.setText(calculator.getValue());
                    displayOperation.setText(calculator.getOperation());
                }
                if(tag.equals("444" ) ) {
                    calculator.squareRoot();
                    displayText.setText(calculator.getValue());
                    displayOperation.setText(calculator.getOperation());
                }
                if(tag.equals("445" ) ) {
                    calculator.negateValue();
                    displayText.setText(calculator.getValue());
                    displayOperation.setText(calculator.getOperation());
                }
                if(tag.equals("556"  ) ) {
                }
                if(tag.equals("."  ) ) {
                    calculator.AddDot();
                    displayText.setText(calculator.getValue());
                    displayOperation.setText(calculator.getOperation());
                }
                if(tag.equals("CE"  ) ) {
                    calculator.CE();
                    displayText.setText(calculator.getValue());
                    displayOperation.setText(calculator.getOperation());
                }
                if(tag.equals("Back"  ) ) {
                    calculator.Back();
                    displayText.setText(calculator.getValue());
                    displayOperation.setText(calculator.getOperation());
                }
                // MC also hides the memory mark after clearing memory.
                if(tag.equals("MC"  ) ) {
                    calculator.MC();
                    displayMemory.setVisibility(View.GONE);
                    displayText.setText(calculator.getValue());
                    displayOperation.setText(calculator.getOperation());
                }
                if(tag.equals("MR"  ) ) {
                    calculator.MR();
                    displayText.setText(calculator.getValue());
                    displayOperation.setText(calculator.getOperation());
                }
                if(tag.equals("MS"  ) ) {
                    // The mark is shown only when MS returned true, meaning a nonzero value was
                    // stored. A zero display leaves the mark as it was.
                    if(calculator.MS()) {
                        displayMemory.setVisibility(View.VISIBLE);
                    }
                    displayText.setText(calculator.getValue());
                    displayOperation.setText(calculator.getOperation());
                }
                if(tag.equals("MPlus"  ) ) {
                    // MPlus and MMinus show the mark under the same rule as MS.
                    if(calculator.MPlus()) {
                        displayMemory.setVisibility(View.VISIBLE);
                    }
                    displayText.setText(calculator.getValue());
                    displayOperation.setText(calculator.getOperation());
                }
                if(tag.equals("MMinus"  ) ) {
                    if(calculator.MMinus()) {
                        displayMemory.setVisibility(View.VISIBLE);
                    }
                    displayText.setText(calculator.getValue());
                    displayOperation.setText(calculator.getOperation());
                }
                // Copies the shown text, formatted by getValue, to the system clipboard under a
                // fixed label. The displays are not refreshed because nothing changed.
                if(tag.equals("Copy"  ) ) {

                    ClipboardManager clipboard = (ClipboardManager)
                            getContext().getSystemService(Context.CLIPBOARD_SERVICE);

// Creates a new text clip to put on the clipboard
                    ClipData clip = ClipData.newPlainText("Calculator Value", calculator.getValue());

// Set the clipboard's primary clip.
                    clipboard.setPrimaryClip(clip);
                }
                if(tag.equals("Paste"  ) ) {
                    ClipboardManager clipboard = (ClipboardManager)
                            getContext().getSystemService(Context.CLIPBOARD_SERVICE);

                    // Only a clip with exactly one item is read; anything else leaves pasteString
                    // empty and the value unchanged.
                    ClipData clip = clipboard.getPrimaryClip();
                    String pasteString = "";
                    if((clip != null) && (clip.getItemCount() == 1)) {
                        ClipData.Item newItem = clip.getItemAt(0);
                        CharSequence string = newItem.getText();

                        // non-text clips have no text
                        if (string != null) {
                            pasteString = string.toString();
                        }
                    }
                    // Empty text is skipped here, and setValue itself ignores text that is not a
                    // number, such as "abc".
                    if(!pasteString.isEmpty()) {
                        calculator.setValue(pasteString);
                    }
                    // The displays are refreshed even when nothing was pasted.
                    displayText.setText(calculator.getValue());
                    displayOperation.setText(calculator.getOperation());
                }

            }
        }
    }
}
