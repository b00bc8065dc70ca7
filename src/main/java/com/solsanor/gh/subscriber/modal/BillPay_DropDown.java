/*
 * Models one drop-down field of a bill-pay form as name, type, Required flag and a key-sorted
 * option map.
 */
package com.solsanor.gh.subscriber.modal;

import java.util.SortedMap;
import java.util.TreeMap;

public class BillPay_DropDown {
    public String fieldName, fieldType, Required;
    /**
     * Keys sort as strings, so "10" comes before "2" and numeric keys list out of numeric order.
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
