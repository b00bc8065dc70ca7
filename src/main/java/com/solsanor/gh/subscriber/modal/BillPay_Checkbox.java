/*
 * Models one checkbox field of a bill-pay form: name, type, Required flag, a key-sorted map of
 * options and two selection records, a boolean array and a list of chosen keys. All fields are
 * public, so code may bypass the accessors.
 */
package com.solsanor.gh.subscriber.modal;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

public class BillPay_Checkbox {
    public String fieldName;
    public String fieldType;
    public String Required;
    /**
     * Null until setValueSelected is called, and nothing ties its length to the number of entries
     * in values.
     */
    public boolean getValueSelected[];
    public SortedMap<String, String> values = new TreeMap<String, String>();
    /**
     * Kept apart from the boolean array; the class does not update one when the other changes.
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

    public void setValues(SortedMap<String, String> values){
        this.values = values;
    }

    public SortedMap<String, String> getValues(){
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
