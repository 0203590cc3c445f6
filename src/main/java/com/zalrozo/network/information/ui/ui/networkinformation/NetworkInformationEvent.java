/*
 * Lists the network information screen's five events as data-free singleton classes under one
 * interface. Each compares equal to any instance of its own class and to nothing else, returns one
 * fixed hash code and prints its simple class name. Callers can therefore send INSTANCE and match
 * by type or by equals with the same result.
 */
package com.zalrozo.network.information.ui.ui.networkinformation;

public interface NetworkInformationEvent {

    /**
     * This BackPress is a different type from ProfileEvent.BackPress, so the two never compare
     * equal even though both print BackPress.
     */
    public static final class BackPress implements NetworkInformationEvent {
        public static final BackPress INSTANCE = new BackPress();
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // The class is final, so only BackPress itself passes instanceof, and null returns
            // false.
            return obj instanceof BackPress;
        }

        @Override
        public int hashCode() {
            // Constant so that equal instances hash alike, as HashMap and HashSet require.
            return -1488828978;
        }

        @Override
        public String toString() {
            return "BackPress";
        }
    }

    /**
     * Carries no data; equality and hashing follow the same type-only rule as BackPress.
     */
    public static final class DataUsage implements NetworkInformationEvent {
        public static final DataUsage INSTANCE = new DataUsage();
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof DataUsage;
        }

        @Override
        public int hashCode() {
            return 1112241737;
        }

        @Override
        public String toString() {
            return "DataUsage";
        }
    }

    public static final class ScreenIntroCompleted implements NetworkInformationEvent {
        public static final ScreenIntroCompleted INSTANCE = new ScreenIntroCompleted();
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof ScreenIntroCompleted;
        }

        @Override
        public int hashCode() {
            return 1838511961;
        }

        @Override
        public String toString() {
            return "ScreenIntroCompleted";
        }
    }

    public static final class ShowIntro implements NetworkInformationEvent {
        public static final ShowIntro INSTANCE = new ShowIntro();
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof ShowIntro;
        }

        @Override
        public int hashCode() {
            return -438923359;
        }

        @Override
        public String toString() {
            return "ShowIntro";
        }
    }

    public static final class SpeedTest implements NetworkInformationEvent {
        public static final SpeedTest INSTANCE = new SpeedTest();
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof SpeedTest;
        }

        @Override
        public int hashCode() {
            return -157623381;
        }

        @Override
        public String toString() {
            return "SpeedTest";
        }
    }
}
