// Stand-in for com.basgeekball.awesomevalidation.AwesomeValidation (AwesomeValidation): regex rules
// on EditTexts found by id in an Activity.
package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AwesomeValidation {
    private final ValidationStyle style;
    private final List<Rule> rules = new ArrayList<>();

    public AwesomeValidation(ValidationStyle style) {
        // Style is never read here; validate always acts as BASIC, while the library picks its
        // validator by style.
        this.style = style;
    }

    public void addValidation(Activity activity, int viewId, String regex, int errMsgId) {
        EditText editText = (EditText) activity.findViewById(viewId);
        rules.add(new Rule(editText, Pattern.compile(regex), activity.getResources().getString(errMsgId)));
    }

    public void addValidation(EditText editText, String regex, String errMsg) {
        rules.add(new Rule(editText, Pattern.compile(regex), errMsg));
    }

    /** Checks every rule; BASIC sets the rule's error on each EditText that fails it. */
    public boolean validate() {
        boolean valid = true;
        for (Rule rule : rules) {
            if (!rule.pattern.matcher(rule.editText.getText()).matches()) {
                rule.editText.setError(rule.errorMessage);
                valid = false;
            }
        }
        return valid;
    }

    private static final class Rule {
        final EditText editText;
        final Pattern pattern;
        final String errorMessage;

        Rule(EditText editText, Pattern pattern, String errorMessage) {
            this.editText = editText;
            this.pattern = pattern;
            this.errorMessage = errorMessage;
        }
    }
}
