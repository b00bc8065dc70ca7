/*
 * Describes the wallet PIN input: name, type, required flag, length limits and pattern, all as
 * strings.
 */
package com.solsanor.gh.subscriber.modal;

public class Wallet_PinField {
    /**
     * Every member is a setter. The fields are package-private, so other code in this package
     * reads them directly.
     */
    String fieldName, fieldType, required, Min_Length, Max_Length, RegularExpression;

    public void setMin_Length(String min_Length) {
        Min_Length = min_Length;
    }

    public void setMax_Length(String max_Length) {
        Max_Length = max_Length;
    }

    public void setRegularExpression(String regularExpression) {
        RegularExpression = regularExpression;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public void setRequired(String required) {
        this.required = required;
    }
}
