/*
 * Contract exposing a start time, an end time and a duration.
 */
package app.storage2;

public interface Timings {
    long getStartTime();

    long getEndTime();

    long getDuration();
}
