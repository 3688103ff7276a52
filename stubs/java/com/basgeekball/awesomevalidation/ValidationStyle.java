// Stand-in for com.basgeekball.awesomevalidation.ValidationStyle (AwesomeValidation): how failures
// are shown; BASIC sets the error on the EditText.
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    /**
     * Only BASIC here; the library has more styles.
     */
    BASIC
}
