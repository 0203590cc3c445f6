/*
 * Defines the speed test screen's four events as stateless classes under one interface, each with
 * a shared INSTANCE. Equality is by class, the hash code is a per-class constant, and toString
 * returns the class's simple name. A handler can switch on type, compare with INSTANCE or use
 * events as map keys and get the same result.
 */
package com.zalrozo.network.information.ui.ui.speedtest;

public interface SpeedTestEvent {

    public static final class Continue implements SpeedTestEvent {
        public static final Continue INSTANCE = new Continue();
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Because Continue is final, instanceof matches only Continue; other SpeedTestEvent
            // types and null give false.
            return obj instanceof Continue;
        }

        @Override
        public int hashCode() {
            // Fixed per class so it stays consistent with the type-only equals.
            return -333345845;
        }

        @Override
        public String toString() {
            return "Continue";
        }
    }

    public static final class ReTest implements SpeedTestEvent {
        public static final ReTest INSTANCE = new ReTest();
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof ReTest;
        }

        @Override
        public int hashCode() {
            return -1069199991;
        }

        @Override
        public String toString() {
            return "ReTest";
        }
    }

    public static final class StartTest implements SpeedTestEvent {
        public static final StartTest INSTANCE = new StartTest();
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof StartTest;
        }

        @Override
        public int hashCode() {
            return 825295216;
        }

        @Override
        public String toString() {
            return "StartTest";
        }
    }

    /**
     * StartTest and StopTest are separate types, so a StopTest never equals StartTest.INSTANCE.
     */
    public static final class StopTest implements SpeedTestEvent {
        public static final StopTest INSTANCE = new StopTest();
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof StopTest;
        }

        @Override
        public int hashCode() {
            return 1948667608;
        }

        @Override
        public String toString() {
            return "StopTest";
        }
    }
}
