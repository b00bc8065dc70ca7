/*
 * Describes one numeric input field with name, type, required flag and Min and Max bounds, all
 * stored as unparsed strings.
 */
package com.solsanor.gh.subscriber.modal;

public class BillPayNumber {
    /**
     * Unlike the decimal type there is no precision, and the bounds live in the capitalised Min
     * and Max fields behind getMin and getMax.
     */
    String fieldName, fieldType, required ,Min ,Max;

    public String getMin() {
        return Min;
    }

    public void setMin(String min) {
        Min = min;
    }

    public String getMax() {
        return Max;
    }

    public void setMax(String max) {
        Max = max;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }
}
