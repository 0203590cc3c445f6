/*
 * Holds the same class name string as MessagesViewModelPath.
 */
package app.melnolia.messages;

public abstract class MessagesViewModelRef {

    public static String className = "com.zalrozo.beam.melnolia.presentation.messages.MessagesViewModel";
}
