/*
 * Checks user input: a full-string pattern match for e-mail addresses, and a length check on an
 * EditText's trimmed text. When the length check fails, it focuses the field and shows a long
 * Toast that names the field.
 */
package com.valdeza.salim.quickmasretail.Utility;

import android.content.Context;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

public class ValidationHelper {
    public static boolean isValidEmail(String target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * The rules run in order: blank, too short, too long. All three measure the trimmed text. For
     * example, with minimum 3, the input "  ab " trims to "ab" (length 2) and fails with "must be
     * minimum 3 characters". A blank field fails the first rule even when minimum is 0.
     */
    public static boolean isValid(Context context, EditText name, String editTextName, int minimum, int maximum) {

        String value = name.getText().toString();

        if (value.trim().length() == 0) {
            name.requestFocus();
            Toast.makeText(context.getApplicationContext(), editTextName + " is blank", Toast.LENGTH_LONG).show();
            return false;
        }

        if (value.trim().length() < minimum) {
            name.requestFocus();
            Toast.makeText(context.getApplicationContext(), editTextName + " must be minimum " + minimum + " characters", Toast.LENGTH_LONG).show();
            return false;
        }

        if (value.trim().length() > maximum) {
            name.requestFocus();
            Toast.makeText(context.getApplicationContext(), editTextName + " must be maximum " + maximum + " characters", Toast.LENGTH_LONG).show();
            return false;
        }


        return true;
    }

}
