/*
 * Immutable carrier of the three contact form values. AboutTest reads name, email and message back
 * from the server under these same names.
 */
package com.zalmevia.radios.views;

/**
 * Body of the contact request: the sender's name and e-mail and the message text. The server
 * answers with the same shape.
 */
public class ContactPOJO {

    private String name;
    private String email;
    private String message;

    public ContactPOJO(String name, String email, String message) {
        this.name = name;
        this.email = email;
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMessage() {
        return message;
    }
}
