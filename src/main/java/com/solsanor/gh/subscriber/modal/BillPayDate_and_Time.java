/*
 * Same layout as BillPayDate, used for a date-and-time input: name, type and Required stay as
 * unchecked text, and validation holds a BillPayString reference that stays null until set.
 */
package com.solsanor.gh.subscriber.modal;

public class BillPayDate_and_Time {
    String fieldName, fieldType, Required;
    BillPayString validation;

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

    public BillPayString getValidation() {
        return validation;
    }

    public void setValidation(BillPayString validation) {
        this.validation = validation;
    }

    public String getRequired() {
        return Required;
    }

    public void setRequired(String required) {
        Required = required;
    }
}
