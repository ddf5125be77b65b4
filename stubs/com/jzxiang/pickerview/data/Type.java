// Stand-in for jzxiang TimePickerDialog (com.jzxiang.pickerview.data.Type): which wheels the dialog shows.
package com.jzxiang.pickerview.data;

public enum Type {
    ALL(true, true, true, true, true),
    YEAR_MONTH_DAY(true, true, true, false, false),
    HOURS_MINS(false, false, false, true, true),
    MONTH_DAY_HOUR_MIN(false, true, true, true, true),
    YEAR_MONTH(true, true, false, false, false),
    YEAR(true, false, false, false, false);

    /** Shown wheels: year, month, day, hour, minute. */
    public final boolean[] wheels;

    Type(boolean... wheels) {
        this.wheels = wheels;
    }
}
