/*
 * Holds the title and required flag of the customer email input, both as strings.
 */
package com.solsanor.gh.subscriber.modal;

public class CustomerEmail {
    String title, required;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }
}
