public final class JulianDays {
    private static int toJulianDay(DateSnapshot d) {
        int month = d.getMonth();
        int year = d.getYear();
        // January and February count as months 13 and 14 of the previous year
        if (month < 3) {
            month += 12;
            --year;
        }
        // The term counts days before the month in a March-based year: month 3 gives 0, month 4
        // gives 31.
        return d.getDay() + (153 * month - 457) / 5 + 365 * year + year / 4 + 1721116;
    }

    /**
     * Today minus the date; positive for past dates.
     */
    public static int daysBetween(DateSnapshot date) {
        return JulianDays.toJulianDay(new DateSnapshot()) - JulianDays.toJulianDay(date);
    }
}
