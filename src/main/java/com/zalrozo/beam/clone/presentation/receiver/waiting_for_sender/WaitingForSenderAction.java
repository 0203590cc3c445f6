/*
 * Declares the waiting-for-sender action type with a single stateless Idle action.
 */
package com.zalrozo.beam.clone.presentation.receiver.waiting_for_sender;

public interface WaitingForSenderAction {
    final class Idle implements WaitingForSenderAction {
        public static final Idle INSTANCE = new Idle();
    }
}
