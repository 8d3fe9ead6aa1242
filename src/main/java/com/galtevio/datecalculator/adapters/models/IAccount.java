/*
 * Holds one selectable account entry: an anonymous flag, the stored AuthUser, a uid, an email and
 * an image URL. All are set by the single constructor and can be changed through setters.
 * UserAccTypeAdapter reads only the email and the image URL for display.
 */
package com.galtevio.datecalculator.adapters.models;

import com.galtevio.datecalculator.database.models.AuthUser;

public class IAccount {
    private AuthUser authUser;
    private String userUid;
    /**
     * The false initializer never survives, because the only constructor always assigns this flag.
     */
    private boolean isAnonymous = false;
    private String email;
    private String imgUrl;

    /**
     * The uid is passed last and stored apart from authUser; nothing here checks that the two
     * agree.
     */
    public IAccount(boolean isAnonymous, AuthUser authUser, String email, String imgUrl, String uid) {
        this.isAnonymous = isAnonymous;
        this.authUser = authUser;
        this.email = email;
        this.imgUrl = imgUrl;
        this.userUid = uid;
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
