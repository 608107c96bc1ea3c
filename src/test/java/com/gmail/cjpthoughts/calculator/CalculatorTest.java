/*
 * Drives Calculator without any views, through its key methods and its expression field, then
 * checks getValue, getOperation, Evaluate and memory. The type helper turns a string into digit
 * and dot presses, so a key sequence reads like typing.
 */
package com.gmail.cjpthoughts.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules the keys rest on.
 */
public class CalculatorTest {

    private final Calculator calculator = new Calculator();

    /**
     * Maps '.' to AddDot and each other character to AddDigit as a one-character string.
     */
    private void type(String digits) {
        for (char c : digits.toCharArray()) {
            if (c == '.') {
                calculator.AddDot();
            } else {
                calculator.AddDigit(String.valueOf(c));
            }
        }
    }

    @Test
    public void evaluateFoldsWrappedOperandsLeftToRight() {
        // Operators apply with no precedence: 0.25 + 3 = 3.25, then times 2 gives 6.5.
        calculator.expression = "reciproc(4) + sqrt(9) * 2";
        assertEquals(6.5, calculator.Evaluate(), 0.0);
        // Here 4 - 0.5 = 3.5, divided by 7 is 0.5; the trailing operator adds nothing, and empty
        // text gives 0.
        calculator.expression = "sqrt(16) - reciproc(2) / 7 + ";
        assertEquals(0.5, calculator.Evaluate(), 0.0);
        calculator.expression = "";
        assertEquals(0.0, calculator.Evaluate(), 0.0);
    }

    @Test
    public void zeroDisplayIsIgnoredAndWrappedValueIsNotWrappedAgain() {
        // On a zero display none of these keys writes to the operation line.
        calculator.AddNumber();
        calculator.byX();
        calculator.squareRoot();
        calculator.Percent();
        assertEquals("", calculator.getOperation());
        type("16");
        // Wrapping keys skip a value that is already wrapped, so the multiply uses 4 and 4 * 2
        // gives 8.
        calculator.squareRoot();
        calculator.squareRoot();
        calculator.byX();
        calculator.Percent();
        assertEquals("sqrt(16)", calculator.getOperation());
        calculator.MultiplyNumber();
        assertEquals("sqrt(16) * ", calculator.getOperation());
        type("2");
        calculator.Result();
        assertEquals("8", calculator.getValue());
    }

    @Test
    public void loneZeroIsReplacedAndSecondDotIgnored() {
        // The second dot is dropped, leading zeros give way to the next digit, and a leading dot
        // gains a 0.
        type("0.5.0");
        assertEquals("0.50", calculator.getValue());
        calculator.Reset();
        type("007");
        assertEquals("7", calculator.getValue());
        calculator.Reset();
        type(".2");
        assertEquals("0.2", calculator.getValue());
    }

    @Test
    public void getValueShowsTypedTextOrFormattedResult() {
        // Typed text keeps its trailing dot; once stored, the value shows formatted, with 1/3 cut
        // to six decimals.
        type("2.");
        assertEquals("2.", calculator.getValue());
        calculator.AddNumber();
        assertEquals("2.0", calculator.getValue());
        calculator.Reset();
        type("3");
        calculator.byX();
        assertEquals("0.333333", calculator.getValue());
        calculator.Reset();
        // 9999999999 squared rounds as a double to 9.999999998E19: the display writes it out in
        // full, while the operation line keeps the exponent form.
        type("9999999999");
        calculator.MultiplyNumber();
        type("9999999999");
        calculator.Result();
        assertEquals("99999999980000000000", calculator.getValue());
        calculator.AddNumber();
        assertEquals("9.999999998E19 + ", calculator.getOperation());
    }

    @Test
    public void setValueKeepsDisplayOnTextThatIsNoNumber() {
        type("5");
        calculator.AddNumber();
        calculator.setValue("five");
        assertEquals("5", calculator.getValue());
        calculator.setValue("8");
        assertEquals("8", calculator.getValue());
    }

    @Test
    public void memoryKeysTellWhetherMemoryChanged() {
        // On a zero display the memory keys return false; after typing 4, MS stores 4, M+ makes 8
        // and M- brings it back to 4.
        assertFalse(calculator.MS());
        assertFalse(calculator.MPlus());
        assertFalse(calculator.MMinus());
        type("4");
        assertTrue(calculator.MS());
        assertTrue(calculator.MPlus());
        assertTrue(calculator.MMinus());
        assertEquals(4.0, calculator.memory, 0.0);
    }
}
