/**
 * A count of seconds, read as the hour and minute within its day; add and subtract change the
 * count with no cap. For 90061 seconds: 90061 % 86400 = 3661, so the hour is 1 and the minute 3661
 * % 3600 / 60 = 1.
 */
public final class TimeOfDay {
    public int seconds;

    public final int getHour() {
        return this.seconds % 86400 / 3600;
    }

    public final int getMinute() {
        return this.seconds % 3600 / 60;
    }

    public TimeOfDay(int seconds) {


        this.seconds = seconds;

    }

    private static int toSeconds(int days, int hours, int minutes, int secs) {
        // All four parts add up to one count before the cap, so minutes or seconds past 59 carry
        // over.
        int seconds = hours * 60 * 60 + days * 24 * 60 * 60 + minutes * 60 + secs;
        // capped at 99 days 23:59:59
        if (seconds >= 8639999) {
            seconds = 8639999;
        }
        return seconds;
    }

    public TimeOfDay(int days, int hours, int minutes, int secs) {
        this.seconds = TimeOfDay.toSeconds(days, hours, minutes, secs);

    }

    public final void add(TimeOfDay tod) {
        this.seconds += tod.seconds;

    }

    public final void subtract(TimeOfDay tod) {
        this.seconds -= tod.seconds;

    }
}
