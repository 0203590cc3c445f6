/*
 * Defines the consent screen's events as four stateless classes under one interface, each exposing
 * a shared INSTANCE. No class holds data, so equality is by type: any two instances of the same
 * class compare equal and hash alike. Code that matches or stores events therefore does not depend
 * on using INSTANCE. toString returns the class's simple name.
 */
package com.zalrozo.network.information.ui.ui.consent;

public interface ConsentEvent {

    public static final class OnBackPress implements ConsentEvent {
        public static final OnBackPress INSTANCE = new OnBackPress();

        @Override
        public boolean equals(Object o){
            if(this == o)return true;
            // Uses the fully qualified name but tests the same type as the other classes; the
            // earlier this == o check only shortcuts the same result.
            if(o instanceof com.zalrozo.network.information.ui.ui.consent.ConsentEvent.OnBackPress)return true;
            return false;
        }

        @Override
        public int hashCode(){
            // A fixed value for every instance, which keeps the equals/hashCode contract because
            // all instances are equal.
            return -1432177161;
        }

        @Override
        public String toString(){
            return "OnBackPress";
        }
    }

    public static final class OnContinueClick implements ConsentEvent {
        public static final OnContinueClick INSTANCE = new OnContinueClick();

        @Override
        public boolean equals(Object o){
            if(this == o)return true;
            if(o instanceof com.zalrozo.network.information.ui.ui.consent.ConsentEvent.OnContinueClick)return true;
            return false;
        }

        @Override
        public int hashCode(){
            return -206315012;
        }

        @Override
        public String toString(){
            return "OnContinueClick";
        }
    }

    public static final class OnResume implements ConsentEvent {
        public static final OnResume INSTANCE = new OnResume();
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof OnResume;
        }

        @Override
        public int hashCode() {
            return 456576946;
        }

        @Override
        public String toString() {
            return "OnResume";
        }
    }

    public static final class ResetReplayCache implements ConsentEvent {
        public static final ResetReplayCache INSTANCE = new ResetReplayCache();
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // A null obj fails instanceof, so equals(null) returns false.
            return obj instanceof ResetReplayCache;
        }

        @Override
        public int hashCode() {
            return -1513566766;
        }

        @Override
        public String toString() {
            return "ResetReplayCache";
        }
    }
}
