/*
 * Stores a messages view model class name as a reassignable static string.
 */
package app.melnolia.messages;

public abstract class MessagesViewModelPath {

   public static String className = "com.zalrozo.beam.melnolia.presentation.messages.MessagesViewModel";
}
