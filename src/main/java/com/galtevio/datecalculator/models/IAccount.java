/*
 * Describes the signed-in account: whether it is anonymous, the stored AuthUser, email, user id
 * and image URL. It is a mutable holder filled by its one constructor and changed through setters.
 */
package com.galtevio.datecalculator.models;

import com.galtevio.datecalculator.database.models.AuthUser;

public class IAccount {

    /**
     * The false initializer is always replaced, because the only constructor assigns this field.
     */
    private boolean isAnonymous = false;
    private AuthUser authUser;
    private String email;
    private String userUid;
    private String imgUrl;

    /**
     * The parameter order is email, imgUrl, userUid, which differs from the field order, so
     * positional callers must follow this signature.
     */
    public IAccount(boolean isAnonymous, AuthUser authUser, String email, String imgUrl, String userUid) {
        this.isAnonymous = isAnonymous;
        this.authUser = authUser;
        this.email = email;
        this.imgUrl = imgUrl;
        this.userUid = userUid;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }


    public AuthUser getAuthUser() {
        return authUser;
    }

    public String getEmail() {
        return email;
    }

    public String getUserUid() {
        return userUid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setAnonymous(boolean anonymous) {
        isAnonymous = anonymous;
    }

    public void setAuthUser(AuthUser authUser) {
        this.authUser = authUser;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
