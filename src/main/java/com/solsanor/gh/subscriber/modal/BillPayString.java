/*
 * Describes one input field of a bill payment form. Length limits, the pattern and the keyboard
 * switch are all stored as strings.
 */
package com.solsanor.gh.subscriber.modal;

public class BillPayString {
    /**
     * Every value is kept as the text it was given. Min_Length and Max_Length need parsing before
     * they can be compared, and RegularExpression is the pattern's source text. The fields are
     * package-private, so classes in this package can read them directly.
     */
    String fieldName, fieldType, required, Min_Length, Max_Length, RegularExpression, NumericKeyboard;

    public String getMin_Length() {
        return Min_Length;
    }

    public void setMin_Length(String min_Length) {
        Min_Length = min_Length;
    }

    public String getMax_Length() {
        return Max_Length;
    }

    public void setMax_Length(String max_Length) {
        Max_Length = max_Length;
    }

    public String getRegularExpression() {
        return RegularExpression;
    }

    public void setRegularExpression(String regularExpression) {
        RegularExpression = regularExpression;
    }

    public String getNumericKeyboard() {
        return NumericKeyboard;
    }

    public void setNumericKeyboard(String numericKeyboard) {
        NumericKeyboard = numericKeyboard;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * fieldType and required have setters here but no getters.
     */
    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public void setRequired(String required) {
        this.required = required;
    }
}
