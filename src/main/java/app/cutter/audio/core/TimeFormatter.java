package app.cutter.audio.core;

/**
 * Formats milliseconds as minutes and two-digit seconds, for example 185000 as "3:05".
 */
public class TimeFormatter {
    public String format(long ms) {
        long seconds = ms / 1000;
        return (seconds / 60) + ":" + String.format("%02d", seconds % 60);
    }
}
