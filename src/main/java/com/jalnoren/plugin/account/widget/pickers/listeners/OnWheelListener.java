package com.jalnoren.plugin.account.widget.pickers.listeners;

/** Told each time the date picker's year, month or day wheel settles. */
public interface OnWheelListener {
    /**
     * The index is the row's place in that wheel's list, the text its label.
     */
    void onYearWheeled(int index, String year);

    void onMonthWheeled(int index, String month);

    void onDayWheeled(int index, String day);
}
