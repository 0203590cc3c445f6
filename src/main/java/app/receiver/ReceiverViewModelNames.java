/*
 * Exposes the receiver connection view model's fully qualified class name, set in a static
 * initializer.
 */
package app.receiver;

public abstract class ReceiverViewModelNames {

    public static String className;

    static {
        className =
                "com.zalrozo.beam.clone.presentation.connection.receiver.ReceiverConnectionViewModel";
    }
}
