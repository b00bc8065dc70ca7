/*
 * Describes the reference number input: title, pattern, length limits and numericKeyboard flag,
 * all stored as strings.
 */
package com.solsanor.gh.subscriber.modal;

public class ReferenceNo {
    /**
     * The lengths are kept as text and need parsing before use. The fields are package-private, so
     * code in this package can read them directly.
     */
    String title, pattern, minLength, maxLength, numericKeyboard;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getMinLength() {
        return minLength;
    }

    public void setMinLength(String minLength) {
        this.minLength = minLength;
    }

    public String getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(String maxLength) {
        this.maxLength = maxLength;
    }

    public String getNumericKeyboard() {
        return numericKeyboard;
    }

    public void setNumericKeyboard(String numericKeyboard) {
        this.numericKeyboard = numericKeyboard;
    }
}
