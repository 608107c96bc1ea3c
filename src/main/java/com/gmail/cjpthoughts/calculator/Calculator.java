/*
 * Implements the arithmetic behind a memory calculator as a state machine over typed input. Key
 * presses come in through AddDigit, AddDot, the operator methods, Result and the memory methods.
 * Together they grow a space-separated expression string and keep a display value, a typed-digit
 * string, a mode and the last operation in step. Evaluate re-parses that string from the left on
 * each operator, percent and Result, so the token layout of the expression is the contract between
 * the methods. After each press the caller reads getValue for the main display and getOperation
 * for the pending expression.
 */
package com.gmail.cjpthoughts.calculator;

import java.text.DecimalFormat;

public class Calculator {
    /**
     * Digits means the user is typing into digiString. Result means the display shows a computed
     * or recalled value, so the next digit or dot starts a new number.
     */
    private enum Mode { Digits, Result };
    /**
     * Records the last action taken. Percent, byX and Sqrt mean the current value is already
     * written into the expression, which changes how operators, CE and new input treat it.
     */
    private enum  CalculatorOperation { None,Add, Substract, Multiply, Divide, Percent, byX, Sqrt, Negate, CE }

    /**
     * Holds the pending calculation as tokens joined by single spaces, with operands at even
     * positions and operators at odd ones, e.g. "5 + sqrt(9) * ". Evaluate relies on this layout.
     */
    String expression = "";
    /**
     * Memory register, written by MC, MS, MPlus and MMinus and read by MR; it starts at zero.
     */
    Double memory = 0.0;

    private CalculatorOperation currentOperation = CalculatorOperation.None;
    private Mode mode = Mode.Digits;
    private Double displayValue =  0.0;
    /**
     * Holds the text of the number being typed. It is shown as-is in Digits mode and is kept in
     * step with displayValue by the entry methods, CE and Reset.
     */
    private String digiString = "";
    /**
     * Shows at most six fraction digits in Result mode, so 1/3 shows as 0.333333.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.######");

    Calculator () {
    }

    /**
     * Switching to Result mode makes the next digit start a fresh number instead of extending the
     * shown one.
     */
    public void MC() {
        memory = 0.0;
        mode = Mode.Result;
    }
    /**
     * A zero display is refused and false is returned, so the caller can show the memory mark only
     * when memory was written.
     */
    public boolean MS() {
        boolean changed;
        if (Double.compare(displayValue, 0.0) == 0){
            changed = false;
        } else{
            memory = displayValue ;
            mode = Mode.Result;
            changed = true;
        }
        return changed;
    }
    /**
     * Any wrapped term is dropped from the expression first, so the recalled value replaces it
     * rather than following it.
     */
    public void MR() {
        dropWrappedTerm();
        displayValue = memory ;
        mode = Mode.Result;
    }
    /**
     * Adds the display to memory, with the same zero refusal and return value as MS.
     */
    public boolean MPlus() {
        boolean changed;
        if (Double.compare(displayValue, 0.0) == 0){
            changed = false;
        } else{
            memory = memory + displayValue;
            mode = Mode.Result;
            changed = true;
        }
        return changed;

    }
    /**
     * Subtracts the display from memory, with the same zero refusal and return value as MS.
     */
    public boolean MMinus() {
        boolean changed;
        if (Double.compare(displayValue, 0.0) == 0){
            changed = false;
        } else{
            memory = memory - displayValue;
            mode = Mode.Result;
            changed = true;
        }
        return changed;

    }

    /**
     * Tests the lowest bit, so 1, 3 and 5 are odd; Evaluate uses this to find operator positions.
     */
    boolean isOdd(int val)
    {
        return (val & 0x01) != 0;
    }

    /**
     * Computes the expression strictly from left to right, with no operator precedence. For
     * example, "2 + 3 * 4" splits into 2, +, 3, *, 4 and gives 5 and then 20. An empty expression
     * gives 0.
     */
    Double Evaluate()
    {
        CalculatorOperation expressionOperation  = CalculatorOperation.None;
        Double accumulator;
        if (expression.isEmpty()){
            accumulator = 0.0;
        }else{
            // A trailing operator, as in "2 + ", leaves a final operator token with no operand
            // after it, so the loop only records the operation and the result is 2.
            String exps[] = expression.split(" ");
            Double resultValue = Double.valueOf(0);
            // The first operand may be wrapped: "reciproc(4)" is cut to "4" and gives 0.25, and
            // "sqrt(9)" gives 3. Plain numbers, including negative ones, are parsed directly.
            if(exps[0].startsWith( "r")) {
                //"reciproc(".length() == 9
                exps[0] = exps[0].substring( "reciproc(".length(), exps[0].length() - 1);
                resultValue = Double.valueOf(exps[0]);
                accumulator = 1.0 / resultValue;
            }else
            if(exps[0].startsWith( "s")) {
                //"sqrt(".length()=5
                exps[0] = exps[0].substring( "sqrt(".length(), exps[0].length() - 1);
                resultValue = Double.valueOf(exps[0]);
                accumulator = Math.sqrt(resultValue);
            }else{
                accumulator = Double.valueOf(exps[0]);
            }
            // Odd positions set the pending operator, and even positions apply it to the
            // accumulator.
            for(int count = 1; count < exps.length; count++ ) {
                if (isOdd(count)) {
                    if (exps[count].equals("+")) {
                        expressionOperation = CalculatorOperation.Add;
                    }
                    if (exps[count].equals("-")) {
                        expressionOperation = CalculatorOperation.Substract;
                    }
                    if (exps[count].equals("*")) {
                        expressionOperation = CalculatorOperation.Multiply;
                    }
                    if (exps[count].equals("/")) {
                        expressionOperation = CalculatorOperation.Divide;
                    }
                }else{
                    // A wrapped operand is replaced by its computed value, as text, before the
                    // operator is applied.
                    if( exps[count] .startsWith( "r")) {
                        exps[count] = exps[count].substring("reciproc(".length(), exps[count].length() - 1);
                        resultValue = Double.valueOf(exps[count]);
                        exps[count] = String.valueOf(1.0/resultValue);
                    }
                    if( exps[count].startsWith( "s")) {
                        exps[count] = exps[count].substring("sqrt(".length(), exps[count].length() - 1);
                        resultValue = Double.valueOf(exps[count]);
                        exps[count] = String.valueOf(Math.sqrt(resultValue));
                    }
                    if (expressionOperation  == CalculatorOperation.Add){
                        accumulator = accumulator + Double.valueOf(exps[count]);
                    }
                    if (expressionOperation  == CalculatorOperation.Substract){
                        accumulator = accumulator -  Double.valueOf(exps[count]);
                    }
                    if (expressionOperation  == CalculatorOperation.Multiply) {
                        accumulator = accumulator *  Double.valueOf(exps[count]);
                    }
                    if (expressionOperation  == CalculatorOperation.Divide){
                        accumulator = accumulator /  Double.valueOf(exps[count]);
                    }
                }
            }
        }

        return accumulator;
    }

    /**
     * Adds one typed digit. In Result mode the digit starts a new number instead, and any wrapped
     * term is dropped from the expression.
     */
    void AddDigit(String _val  )
    {
        if  (mode == Mode.Digits){
            // Reset leaves "0" here, so the first digit replaces it: typing 7 gives "7", not "07".
            if (digiString.equals("0")) {
                digiString = "";
            }
            digiString = digiString + _val;
            displayValue = Double.valueOf(digiString);
        }
        if  (mode == Mode.Result){
            dropWrappedTerm();
            digiString = _val;
            displayValue = Double.valueOf(digiString);
            mode = Mode.Digits;
        }
    }

    private boolean containsDot() {

        return digiString.contains(".");

    }

    /**
     * A value that takes the place of one wrapped by %, 1/x or sqrt also takes its term out of the
     * expression, so the next operator appends the new value.
     */
    private void dropWrappedTerm() {
        if (currentOperation == CalculatorOperation.Percent || currentOperation == CalculatorOperation.byX || currentOperation == CalculatorOperation.Sqrt) {
            // Cuts the expression after its last space, so "5 + sqrt(9)" becomes "5 + ". With no
            // space at all, the expression becomes empty.
            expression = expression.substring(0, expression.lastIndexOf(' ') + 1);
            currentOperation = CalculatorOperation.None;
        }
    }

    /**
     * Starts the fraction part of the typed number; a second dot in the same number is ignored.
     */
    void AddDot(  )
    {
        if  (mode == Mode.Digits){
            if (containsDot())
                return; // we already have a dot
            digiString = digiString + ".";
            // A dot on an empty entry becomes "0.", so the text never starts with a bare dot.
            if(digiString.equals(".")){
                digiString = "0.";
                displayValue = 0.0;
            }else{
                displayValue = Double.valueOf(digiString);
            }
        }
        // In Result mode the dot starts a new number as "0.".
        if  (mode == Mode.Result){
            dropWrappedTerm();
            digiString = "0.";
            displayValue = Double.valueOf(digiString);
            mode = Mode.Digits;
        }
    }

    /**
     * Zero is refused, which avoids 1/0. A value already wrapped by %, 1/x or sqrt is not wrapped
     * again. No operator is added, so this must follow an operator or start the expression.
     * Result mode shows the computed value, and the next digit starts a new number in its place.
     */
    void byX(){
        if (displayValue.compareTo(0.0) == 0) return;
        if (currentOperation == CalculatorOperation.Percent) return;
        if (currentOperation == CalculatorOperation.byX) return;
        if (currentOperation == CalculatorOperation.Sqrt) return;
        // Records the operand as written, so 4 appends "reciproc(4)" and Evaluate can recompute it
        // later.
        expression = expression + "reciproc(" +  getValue(displayValue)+ ")";
        displayValue = 1.0/displayValue;
        currentOperation  = CalculatorOperation.byX;
        mode = Mode.Result;
    }

    /**
     * Removes the last typed character and reparses the rest. A lone "-" left behind, as from
     * "-5", is cleared to an empty entry and zero.
     */
    void Back(){
        if (displayValue.compareTo(0.0) == 0 || digiString.isEmpty()) return;
        digiString = digiString.substring(0, digiString.length() - 1);
        if (!digiString.isEmpty() && !digiString.equals("-")) {
            displayValue = Double.valueOf(digiString);
        } else {
            digiString = "";
             displayValue = 0.0;
        }
    }

    /**
     * Clears only the current entry, with its term if %, 1/x or sqrt wrapped it; the pending
     * expression is kept.
     */
    void CE(){
        // Nothing happens on a zero display. Setting CE leaves the wrapped states, so %, 1/x and
        // sqrt can be used again on the next entry.
        if (displayValue.compareTo(0.0) == 0) return;
        dropWrappedTerm();
        displayValue = 0.0;
        digiString = "";
        currentOperation = CalculatorOperation.CE;
    }

    /**
     * Flips the sign of both the display and the typed text, so further digits and Back keep the
     * sign; for example, "12" becomes "-12". A zero display is left alone.
     */
    void negateValue(){
        if (displayValue.compareTo(0.0) == 0) return;
        dropWrappedTerm();
        displayValue = -displayValue;
        if ( displayValue >= 0.0){
            if  (!digiString.isEmpty() && digiString.toCharArray()[0] == '-') {
                digiString = digiString.substring(1, digiString.length());
            }
        } else {
            if (!digiString.isEmpty() && digiString.toCharArray()[0] != '-') {
                digiString = "-" + digiString;
            }
        }
        // Negate is not a wrapped state, so the next operator appends the negated value to the
        // expression.
        currentOperation = CalculatorOperation.Negate;
    }

    /**
     * Works like byX: it appends "sqrt(v)" and shows the root. A zero display or an already
     * wrapped value is refused.
     */
    void squareRoot(){
        if (displayValue.compareTo(0.0) == 0) return;
        if (currentOperation == CalculatorOperation.Percent) return;
        if (currentOperation == CalculatorOperation.byX) return;
        if (currentOperation == CalculatorOperation.Sqrt) return;
        expression = expression + "sqrt(" + getValue(displayValue)  + ")";
        displayValue = Math.sqrt(displayValue);
        currentOperation = CalculatorOperation.Sqrt;
        mode = Mode.Result;
    }

    /**
     * Replaces the entry with that percent of the expression's current value. With "200 + "
     * pending and 10 shown, Evaluate gives 200, and 20.0 is appended and shown. With no
     * expression, the result is 0.
     */
    void Percent(){
        if (displayValue.compareTo(0.0) == 0) return;
        if (currentOperation == CalculatorOperation.Percent) return;
        if (currentOperation == CalculatorOperation.byX) return;
        if (currentOperation == CalculatorOperation.Sqrt) return;
        Double currentValue = Evaluate();
        Double resultValue = (currentValue * displayValue / 100.0);
        expression = expression + resultValue.toString();
        displayValue =  resultValue;
        currentOperation = CalculatorOperation.Percent;
        mode = Mode.Result;
    }

    /**
     * Appends the shown value and " + ", then shows the running total; a zero display is refused.
     * A wrapped term is already in the expression, so only the operator is added. For example, "5
     * + " with 3 shown gives "5 + 3 + " and shows 8.
     */
    void AddNumber()
    {
        if (displayValue.compareTo(0.0) == 0) return;
        mode = Mode.Result;
        if (currentOperation != CalculatorOperation.Percent &&  currentOperation != CalculatorOperation.byX && currentOperation != CalculatorOperation.Sqrt){
            expression = expression + getValue(displayValue) + " + ";
        } else{
            expression = expression + " + ";
        }
        currentOperation = CalculatorOperation.Add;
        displayValue = Evaluate();
    }

    /**
     * Follows the same steps as AddNumber with " - ", so "9 - " with 4 shown gives "9 - 4 - " and
     * shows 5.
     */
    void SubstractNumber()
    {
        if (displayValue.compareTo(0.0) == 0) return;
        mode = Mode.Result;
        if (currentOperation != CalculatorOperation.Percent &&  currentOperation != CalculatorOperation.byX && currentOperation != CalculatorOperation.Sqrt) {
            expression = expression + getValue(displayValue) + " - ";
        } else{
            expression = expression + " - ";
        }
        displayValue = Evaluate();
        currentOperation = CalculatorOperation.Substract;

    }

    /**
     * Follows the same steps with " * "; the running value is still computed from left to right.
     */
    void MultiplyNumber()
    {
        if (displayValue.compareTo(0.0) == 0) return;
        mode = Mode.Result;
        if (currentOperation != CalculatorOperation.Percent &&  currentOperation != CalculatorOperation.byX && currentOperation != CalculatorOperation.Sqrt) {
            expression = expression + getValue(displayValue) + " * ";
        } else{
            expression = expression + " * ";
        }
        displayValue = Evaluate();
        currentOperation = CalculatorOperation.Multiply;
    }

    /**
     * Follows the same steps with " / ".
     */
    void DivideNumber()
    {
        if (displayValue.compareTo(0.0) == 0) return;
        mode = Mode.Result;
        if (currentOperation != CalculatorOperation.Percent &&  currentOperation != CalculatorOperation.byX && currentOperation != CalculatorOperation.Sqrt) {
            expression = expression + getValue(displayValue) + " / ";
        } else{
            expression = expression + " / ";
        }
        displayValue = Evaluate();
        currentOperation = CalculatorOperation.Divide;
    }

    /**
     * Clears everything except memory. Setting digiString to "0" lets AddDigit replace the leading
     * zero.
     */
    void Reset()
    {
        displayValue =  0.0;
        expression =  "";
        digiString = "0";
        mode = Mode.Digits;
        currentOperation = CalculatorOperation.None;
    }

    /**
     * Appends the last value unless it is already in the expression as a wrapped term, evaluates,
     * and then clears the expression. The shown result then becomes the first operand of the next
     * calculation. For example, "5 + " with 3 shown appends "3.0" and shows 8.
     */
    void Result()
    {
        if (currentOperation != CalculatorOperation.Percent &&  currentOperation != CalculatorOperation.byX && currentOperation != CalculatorOperation.Sqrt) {
            expression = expression + displayValue.toString();
        }
        displayValue = Evaluate();
        expression = "";
        mode = Mode.Result;
        currentOperation = CalculatorOperation.None;
    }

    /**
     * In Digits mode the typed text is shown as-is, keeping a trailing dot or zeros. Otherwise a
     * whole value drops its fraction, so 8.0 shows as 8, or as 8.0 when the typed text held a dot;
     * other values go through decimalFormat. The Long.MAX_VALUE bound keeps longValue from
     * saturating.
     */
    String getValue( )
    {
        String value;
        if(mode == Mode.Digits) {
            value = digiString ;
        } else {
            if(displayValue%1 == 0 && Math.abs(displayValue) < Long.MAX_VALUE) {
                long temp = displayValue.longValue();
                if(digiString.contains( ".")){
                    value =  String.valueOf(temp) + ".0";
                } else{
                    value = String.valueOf(temp);
                }
            }else{
                value = decimalFormat.format(displayValue);
            }
        }
        return value;
    }

    /**
     * Takes pasted text as the display value. A value that parses also replaces any wrapped term
     * in the expression.
     */
    public void  setValue (String value){
        try
        {
            displayValue = Double.valueOf(value);
            dropWrappedTerm();
        } catch (Exception ex)
        {
            // Double.valueOf threw before displayValue was assigned, so it keeps its value.
        }
    }

    /**
     * Formats a value for the expression, so 4.0 appends "4" and 2.5 appends "2.5". A fraction
     * keeps all its digits, so 1/3 * 3 gives 1.
     */
    String getValue(Double displayValue )
    {
        String value;
        if(displayValue%1 == 0 && Math.abs(displayValue) < Long.MAX_VALUE) {
            value = String.valueOf(displayValue.longValue());
        }else{
            value = displayValue.toString();
        }
        return value;
    }

    /**
     * Returns the pending expression for the second display line.
     */
    String getOperation( )
    {
        return expression ;
    }
}
