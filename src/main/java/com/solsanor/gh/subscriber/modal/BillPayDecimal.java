/*
 * Describes one decimal input field of a bill-pay form with its name, type, required flag,
 * precision and bounds, all kept as strings and returned exactly as set.
 */
package com.solsanor.gh.subscriber.modal;

public class BillPayDecimal {
    /**
     * Nothing here parses numberPrecision, min or max or checks that min is below max, and unlike
     * the date types there is no validation object.
     */
    String fieldName, fieldType,required, numberPrecision,min,max;

    public String getNumberPrecision() {
        return numberPrecision;
    }

    public void setNumberPrecision(String numberPrecision) {
        this.numberPrecision = numberPrecision;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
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
