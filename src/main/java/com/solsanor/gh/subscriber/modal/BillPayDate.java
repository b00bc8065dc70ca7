/*
 * Describes one date input field of a bill-pay form: its name, type, a Required flag kept as text
 * and a BillPayString validation object, all set and read through plain accessors with no
 * checking.
 */
package com.solsanor.gh.subscriber.modal;

public class BillPayDate {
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
