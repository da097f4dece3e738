// Stand-in for the zcx helper framework: crop settings for the picture bases.
package com.zcx.helper.entity;

public class AppCrop {
    public boolean crop;
    public int aspectX, aspectY, outputX, outputY;

    public AppCrop setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public AppCrop setAspectX(int aspectX) {
        this.aspectX = aspectX;
        return this;
    }

    public AppCrop setAspectY(int aspectY) {
        this.aspectY = aspectY;
        return this;
    }

    public AppCrop setOutputX(int outputX) {
        this.outputX = outputX;
        return this;
    }

    public AppCrop setOutputY(int outputY) {
        this.outputY = outputY;
        return this;
    }
}
