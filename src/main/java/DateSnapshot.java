/*
 * Captures the local date and time once, at construction, into a six-entry array read by the
 * getters; later calls never refresh it.
 */
import java.util.Calendar;

// Date and time captured when the snapshot is created
public final class DateSnapshot {

    public int[] values;

    public DateSnapshot() {
        this.values = new int[6];
        Calendar now = Calendar.getInstance();
        // Calendar field 2 is the zero-based month, so March reads 2 and is stored as 3. Fields 5,
        // 1, 11, 12 and 13 are day of month, year, 24-hour hour, minute and second.
        this.values[1] = now.get(2) + 1;
        this.values[2] = now.get(5);
        this.values[0] = now.get(1);
        this.values[3] = now.get(11);
        this.values[4] = now.get(12);
        this.values[5] = now.get(13);
    }

    // Get specific parts of the snapshot
    public final int getHour() {
        return this.values[3];
    }

    public final int getMinute() {
        return this.values[4];
    }

    public final int getSecond() {
        return this.values[5];
    }

    public final int getYear() {
        return this.values[0];
    }

    public final int getMonth() {
        return this.values[1];
    }

    public final int getDay() {
        return this.values[2];
    }
}
