/*
 * Gathers the parts of a greeting (two message strings, a name and two Bitmap images) in one
 * mutable holder, which the no-argument constructor builds empty and the setters fill.
 */
package com.valvavan.ui.beans;

import android.graphics.Bitmap;

public class GreetingDetails {

    Bitmap signature;

    /**
     * greetMsg and ownGreetMsg are separate fields declared on one line. Each has its own getter
     * and setter, and neither falls back to the other when null.
     */
    String greetMsg,ownGreetMsg;

    Bitmap userImage;

    String name;

    public GreetingDetails(){}

    public String getGreetMsg() {
        return greetMsg;
    }

    public String getName() {
        return name;
    }

    public String getOwnGreetMsg() {
        return ownGreetMsg;
    }

    public Bitmap getSignature() {
        return signature;
    }

    public Bitmap getUserImage() {
        return userImage;
    }

    public void setGreetMsg(String greetMsg) {
        this.greetMsg = greetMsg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnGreetMsg(String ownGreetMsg) {
        this.ownGreetMsg = ownGreetMsg;
    }

    public void setSignature(Bitmap signature) {
        this.signature = signature;
    }

    public void setUserImage(Bitmap userImage) {
        this.userImage = userImage;
    }

    @Override
    public String toString() {
        // Bitmap fields are appended through their own toString, not as image content, and the
        // string fields are wrapped in single quotes.
        return "GreetingDetails{" +
                "signature=" + signature +
                ", greetMsg='" + greetMsg + '\'' +
                ", ownGreetMsg='" + ownGreetMsg + '\'' +
                ", userImage=" + userImage +
                ", name='" + name + '\'' +
                '}';
    }
}
