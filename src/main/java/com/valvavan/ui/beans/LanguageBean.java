/*
 * Describes one language entry, holding a nullable Integer id, a name and an int active flag, each
 * stored and returned unchanged by its setter and getter.
 */
package com.valvavan.ui.beans;

public class LanguageBean {
    /**
     * isActive is an int, not a boolean, and starts at 0 until set.
     */
    int isActive;

    Integer languageId;

    String languageName;

    public int getIsActive() {
        return isActive;
    }

    public Integer getLanguageId() {
        return languageId;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setLanguageId(Integer languageId) {
        this.languageId = languageId;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    @Override
    public String toString() {
        return "LanguageBean [languageId=" + languageId + ", languageName=" + languageName + ", isActive=" + isActive
                + "]";
    }
}
