/*
 * Models one multi-select field of a bill-pay form with the same members as the checkbox model:
 * name, type, Required flag, sorted option map, a boolean selection array and a list of selected
 * keys. Every field is public and the accessors only pass references through.
 */
package com.solsanor.gh.subscriber.modal;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

public class BillPay_MultiSelect {
    public String fieldName;
    public String fieldType;
    public String Required;
    /**
     * Starts null; setValueSelected stores the caller's array itself, so later writes to that
     * array show up here.
     */
    public boolean getValueSelected[];
    public SortedMap<String, String> values = new TreeMap<String, String>();
    /**
     * Not derived from getValueSelected; the caller must update both if they are to agree.
     */
    public ArrayList<String> getKeysOfSelectedValues = new ArrayList<>();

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

    public boolean[] getValueSelected() {
        return getValueSelected;
    }

    public void setValueSelected(boolean[] getValueSelected) {
        this.getValueSelected = getValueSelected;
    }

    public ArrayList<String> getKeysOfSelectedValues() {
        return getKeysOfSelectedValues;
    }

    public void setKeysOfSelectedValues(ArrayList<String> getKeysOfSelectedValues) {
        this.getKeysOfSelectedValues = getKeysOfSelectedValues;
    }
}
