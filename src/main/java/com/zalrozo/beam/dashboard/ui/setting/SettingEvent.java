/*
 * Settings screen events: a stats toggle carrying the new enabled value, a stats click with no
 * data, and a stats count carrying an int.
 */
package com.zalrozo.beam.dashboard.ui.setting;

public interface SettingEvent {

    final class OnStatsToggle implements SettingEvent {

        /**
         * New state of the stats switch, fixed at construction.
         */
        public final boolean enabled;

        public OnStatsToggle(boolean enabled) {
            this.enabled = enabled;
        }

        public final boolean getEnabled() {
            return this.enabled;
        }
    }

    /**
     * Stateless, so equals accepts any OnStatsClick and hashCode is a constant; a second instance
     * still equals INSTANCE.
     */
    final class OnStatsClick implements SettingEvent {
        public static final OnStatsClick INSTANCE = new OnStatsClick();

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof OnStatsClick)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -817732293;
        }

        @Override
        public String toString() {
            return "OnStatsClick";
        }
    }

    /**
     * No equals override, so two events with the same count are distinct objects when compared.
     */
    final class OnStatsCount implements SettingEvent {

        public final int count;

        public OnStatsCount(int count) {
            // Stored as given; negative or zero values are not checked.
            this.count = count;
        }

        public final int getCount() {
            return count;
        }
    }
}
