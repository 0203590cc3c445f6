/*
 * Exposes a fully qualified class name through one non-final static String.
 */
package app.signup;

public abstract class SignUpViewModelName {

    public static String className =
            "com.zalrozo.profile.ui.ui.signup.SignUpViewModel";

}
