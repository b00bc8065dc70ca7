/*
 * Describes the customer mobile input: its title, pattern, required flag and length limits, all
 * kept as strings.
 */
package com.solsanor.gh.subscriber.modal;

public class CustomerMobile {
    /**
     * minLength and maxLength are text, so callers must parse them before comparing lengths.
     * pattern holds the expression's source, not a compiled Pattern.
     */
    String title, pattern, required, minLength, maxLength;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getMinLength() {
        return minLength;
    }

    public void setMinLength(String minLength) {
        this.minLength = minLength;
    }

    public String getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(String maxLength) {
        this.maxLength = maxLength;
    }
}
