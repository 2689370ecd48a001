/*
 * Holds the user name, email and password for email login or sign-up; the constructor sets all
 * three, and the class has no setters.
 */
package com.zensatix.models;

public class EmailLoginSignUpModel {
    private String userName;
    private String email;
    private String password;

    public EmailLoginSignUpModel(String userName, String email, String password) {
        this.userName = userName;
        this.email = email;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
