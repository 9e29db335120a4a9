/*
 * Login result that UserSession stores as JSON; only token decides whether the user counts as
 * logged in.
 */
package com.pelraria.business.app.account.bean;

public class LoginInfo {
    public String token;
    public String userId;
}
