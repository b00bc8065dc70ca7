/*
 * Models one radio-button field of a bill-pay form as name, type, Required flag and a key-sorted
 * option map, with accessors that pass values through unchanged.
 */
package com.solsanor.gh.subscriber.modal;

import java.util.SortedMap;
import java.util.TreeMap;

public class BillPay_Radio {
    public String fieldName;
    public String fieldType;
    public String Required;
    /**
     * Iteration follows key order, not insertion order, and setValues swaps in the caller's map by
     * reference.
     */
    public SortedMap<String, String> values = new TreeMap<String, String>();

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
        return Required;
    }

    public void setRequired(String required) {
        Required = required;
    }

    public void setValues(SortedMap<String, String> values) {
        this.values = values;
    }

    public SortedMap<String, String> getValues() {
        return values;
    }
}
