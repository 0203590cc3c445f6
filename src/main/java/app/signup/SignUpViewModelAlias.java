/*
 * Holds one reassignable static String giving a fully qualified class name.
 */
package app.signup;

public abstract class SignUpViewModelAlias {

    public static String className =
            "com.zalrozo.profile.ui.ui.signup.SignUpViewModel";

}
