/*
 * Stand-in for the CountryPicker library, which no registry here serves: the listener told of
 * the chosen country.
 */
package com.ybs.countrypicker;

public interface CountryPickerListener {
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
