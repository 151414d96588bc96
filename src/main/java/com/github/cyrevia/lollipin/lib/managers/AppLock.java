package com.github.cyrevia.lollipin.lib.managers;

public class AppLock {

    private int logoId;

    public void setLogoId(int logoId) {
        this.logoId = logoId;
    }

    public int getLogoId() {
        return logoId;
    }
}
