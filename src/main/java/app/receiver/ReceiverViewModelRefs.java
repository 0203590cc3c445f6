/*
 * Holds the receiver connection view model's fully qualified class name as a string.
 */
package app.receiver;

public abstract class ReceiverViewModelRefs {

    public static String className = "com.zalrozo.beam.clone.presentation.connection.receiver.ReceiverConnectionViewModel";
}
