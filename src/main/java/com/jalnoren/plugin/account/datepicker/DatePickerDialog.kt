/*
 * Shows a dialog with three wheel lists for year, month and day, bounded below by the min fields
 * and above by today's date. initView sizes the layout and calls initDate, which fills the years,
 * months and days lists and then binds each list to its wheel. The wheel listeners cascade: a year
 * change rebuilds the months and days, and a month change rebuilds the days. All of this shares
 * the three lists, their selected indices and the three unset flags. While a flag is true, its
 * list ends with a placeholder entry. Confirm joins the chosen texts, parses them with dateFormat
 * and passes the result to OnDatePickerListener.
 */
package com.jalnoren.plugin.account.datepicker

import android.content.Context
import android.view.View
import android.view.ViewConfiguration
import android.widget.Toast
import com.jalnoren.app.App
import com.jalnoren.base.BaseDialog
import com.jalnoren.plugin.account.R
import com.jalnoren.plugin.account.widget.pickers.WheelListView
import com.jalnoren.plugin.account.widget.pickers.common.LineConfig
import com.jalnoren.plugin.account.widget.pickers.listeners.OnWheelListener
import com.jalnoren.plugin.account.widget.pickers.util.DateUtils
import com.jalnoren.utils.LayoutUtil
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import jonathanfinerty.once.Once
import kotlinx.android.synthetic.main.dialog_datepicker.*

class DatePickerDialog(mContext: Context, beginTime: Long) : BaseDialog(mContext) {
    private val context: Context
    // Read in initDate as seconds since the epoch, because it is multiplied by 1000 before it
    // builds a Date. A value of 0 means there is no preset date, so all three wheels start on the
    // placeholder.
    var beginTime: Long = 0
    // The pattern must match the year-month-day string that the confirm handler builds with "-"
    // separators, or parse will fail.
    private var dateFormat = SimpleDateFormat("yyyy-MM-dd")
    private var minYear: Int = 2009//最小年份
    private var minMonth: Int = 1//最小月份
    private var minDay: Int = 1//最小日期
    // The max bounds are overwritten with today's year, month and day in initDate, so these
    // initial values only hold before initView runs.
    private var maxYear: Int = 2020//最大年份
    private var maxMonth: Int = 12//最大月份
    private var maxDay: Int = 31//最大日期
    // These backing lists are handed to the wheels and rebuilt in place by the update methods.
    // Each one ends with the placeholder entry while its unset flag is true.
    private var years: ArrayList<String> = ArrayList<String>()
    private var months: ArrayList<String> = ArrayList<String>()
    private var days: ArrayList<String> = ArrayList<String>()
    private var selectedTextColor: Int = 0
    // Both text sizes are replaced in initView by values scaled with unitSize.
    private var textSize: Int = 48
    private var normalTextSize: Int = 42
    private var unSelectedTextColor: Int = -0xACACAC
    private val lineConfig = LineConfig()
    private var offset: Int = 1
    private var canLoop: Boolean = false
    // True means the placeholder is appended to that list. A wheel listener sets it to false once
    // the user moves off the placeholder, and nothing in this class sets it back to true.
    private var yearUnset: Boolean = true
    private var monthUnset: Boolean = true
    private var dayUnset: Boolean = true
    // These are positions in the matching lists. The getters clamp them to the last element before
    // reading.
    private var selectedYearIndex: Int = 0
    private var selectedMonthIndex: Int = 0
    private var selectedDayIndex: Int = 0
    private var dateListener: OnDatePickerListener? = null
    private var wheelListener: OnWheelListener? = null

    init {
        this.context = mContext
        this.beginTime = beginTime
    }

    override fun setContentViewResID()= R.layout.dialog_datepicker

    override fun initView() {
        LayoutUtil.initRelWH(dialog_lay,984f,0f)
        LayoutUtil.initPadding(dialog_lay,104f,82f,104f,34f)
        LayoutUtil.initLinView(lay_wheellist,0f,420f,0f,0f,0f,56f)
        LayoutUtil.initLinMargins(year_view,0f,0f,80f,0f)
        LayoutUtil.initLinMargins(month_view,40f,0f,40f,0f)
        LayoutUtil.initLinMargins(day_view,80f,0f,0f,0f)
        LayoutUtil.initLinWH(tv_cancel,230f,110f)
        LayoutUtil.initLinView(tv_confirm,230f,110f,80f,0f,0f,0f)
        LayoutUtil.initTs(tv_cancel,40)
        LayoutUtil.initTs(tv_confirm,40)

        // Scales the design sizes for the device, for example a unitSize of 0.5 gives 24 and 21.
        textSize = (48 * App.getPhoneConf().unitSize).toInt()
        normalTextSize = (42 * App.getPhoneConf().unitSize).toInt()

        // initDate also binds the wheels, so the views from the layout must exist before it runs.
        initDate()
        initClickListeners()
    }

    private fun initClickListeners() {
        // A tap on the surrounding area dismisses the dialog. The empty listener on dialog_lay
        // makes the panel clickable, so taps inside it are consumed there and do not dismiss.
        rel_dialog.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        dialog_lay.setOnClickListener(EmptyClickListener.emptyListener)
        tv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        tv_confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //防止800毫秒内重复点击
                if (Once.beenDone(800L, DatePickerDialog2::class.toString())) {
                    return
                }
                Once.markDone(DatePickerDialog2::class.toString())
                // The date is saved only when all three wheels have left their placeholders.
                if (!yearUnset && !monthUnset && !dayUnset) {
                    if (dateListener != null) {
                        // For example, year 2015, month 3 and day 8 are joined, then parse gives
                        // midnight of that day in the default time zone. The time passed on is in
                        // milliseconds from Date.time.
                        val dateString = getSelectedYearText() + "-" + getSelectedMonthText() + "-" + getSelectedDayText()

                        val date = dateFormat.parse(dateString)
                        val dateTime = date.time
                        dateListener?.onSaveDate(dateTime, dateString, getSelectedYearText(), getSelectedMonthText(),
                                getSelectedDayText())
                    }
                    // Dismisses whether or not a listener was set.
                    dismiss()
                } else {
                    // Otherwise a toast asks for a complete date and the dialog stays open.
                    val toast = Toast.makeText(App.get(), "", Toast.LENGTH_SHORT)
                    toast.setText("年龄设置不全，请您设置完整的年龄~")
                    toast.show()
                }
            }
        })
    }

    private fun initDate() {
        lineConfig.thick = 3 * App.getPhoneConf().unitSize

        val calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so 1 is added to get the maximum month, for example March
        // gives 3.
        maxYear = calendar.get(Calendar.YEAR)
        maxMonth = calendar.get(Calendar.MONTH) + 1
        maxDay = calendar.get(Calendar.DAY_OF_MONTH)

        // The calendar moves to the preset date, and its zero-based month is used directly as an
        // index. This works because, with minMonth at 1, a month list that starts at January puts
        // month m at index m - 1.
        if (beginTime != 0L) {
            val date = Date(beginTime * 1000)
            calendar.time = date
            yearUnset = false
            monthUnset = false
            dayUnset = false
            selectedMonthIndex = calendar.get(Calendar.MONTH)
        } else {
            yearUnset = true
            monthUnset = true
            dayUnset = true
            selectedMonthIndex = 11
        }

        // Example: with minYear 2009 and today in 2024 and no preset, years holds 2009 to 2024
        // plus the placeholder, with index 16. getSelectedYearText then returns the entry before
        // the placeholder, "2024".
        updateYears(calendar.get(Calendar.YEAR))
        val selectedYear = DateUtils.trimZero(getSelectedYearText())
        updateMonthsForYear(selectedYear)
        updateDaysForMonth(selectedYear, DateUtils.trimZero(getSelectedMonthText()))
        // This comes after updateDaysForMonth, which resets the index to the placeholder whenever
        // the day is unset. The zero-based day, for example 7 for the 8th, is then taken back to
        // the placeholder by the check below when no date was preset.
        selectedDayIndex = calendar.get(Calendar.DAY_OF_MONTH) - 1
        if (monthUnset) {
            selectedMonthIndex = months.size - 1
        }
        if (dayUnset) {
            selectedDayIndex = days.size - 1
        }
        // Binding runs in this order. Each setItems call returns the index that the wheel adopted,
        // and that value is stored back.
        initYearWheel()
        initMonthWheel()
        initDayWheel()
    }

    // true: a year change rebuilds the months (the current year lists only the months up to now)
    private var rebuildMonthsOnYearChange = true
    // Applies the shared style, binds the years, and registers the cascade that rebuilds months
    // and days on each year change.
    private fun initYearWheel() {
        year_view.textSize = textSize
        year_view.normalTextSize = normalTextSize
        year_view.selectedTextColor = selectedTextColor
        year_view.unSelectedTextColor = unSelectedTextColor
        year_view.lineConfig = lineConfig
        year_view.offset = offset
        year_view.itemHeight = (420f * App.getPhoneConf().unitSize).toInt()
        year_view.canLoop = canLoop
        year_view.friction = 10 * ViewConfiguration.getScrollFriction()
        selectedYearIndex = year_view.setItems(years, selectedYearIndex)
        year_view.endText = "年"
        year_view.setOnWheelChangeListener(object : WheelListView.OnWheelChangeListener {
            override fun onItemSelected(position: Int, item: String) {
                if (yearUnset) {
                    // The placeholder is always last, so removing it leaves the indices of the
                    // real years unchanged, and the wheel is rebound at the chosen position.
                    if (position != years.size - 1) {
                        yearUnset = false
                        years.remove("未设置")
                        selectedYearIndex = year_view.setItems(years, position)
                    }
                }
                selectedYearIndex = position
                wheelListener?.onYearWheeled(selectedYearIndex, item)
                if (rebuildMonthsOnYearChange) {
                    val selectedYear = DateUtils.trimZero(getSelectedYearText())
                    // For example, choosing the current year cuts the months to January through
                    // maxMonth. The old month index is offered to the wheel, and the index the
                    // wheel adopts is stored.
                    updateMonthsForYear(selectedYear)
                    selectedMonthIndex = month_view.setItems(months, selectedMonthIndex)
                    updateDaysForMonth(selectedYear, DateUtils.trimZero(months[selectedMonthIndex]))
                    selectedDayIndex = day_view.setItems(days, selectedDayIndex)
                } else {
                    // Without the rebuild, only index 1 is handled, which is February when the
                    // list starts at January, because its length depends on whether the year is a
                    // leap year.
                    if (selectedMonthIndex == 1) {
                        val selectedYear = DateUtils.trimZero(getSelectedYearText())
                        updateDaysForMonth(selectedYear, DateUtils.trimZero(months[selectedMonthIndex]))
                        selectedDayIndex = day_view.setItems(days, selectedDayIndex)
                    }
                }
            }
        })
    }

    // Uses the same style and placeholder handling as the year wheel. Every month change rebuilds
    // the days for the current year and month.
    private fun initMonthWheel() {
        month_view.textSize = textSize
        month_view.normalTextSize = normalTextSize
        month_view.selectedTextColor = selectedTextColor
        month_view.unSelectedTextColor = unSelectedTextColor
        month_view.lineConfig = lineConfig
        month_view.offset = offset
        month_view.itemHeight = (420f * App.getPhoneConf().unitSize).toInt()
        month_view.canLoop = canLoop
        month_view.friction = 10 * ViewConfiguration.getScrollFriction()
        selectedMonthIndex = month_view.setItems(months, selectedMonthIndex)
        month_view.endText = "月"
        month_view.setOnWheelChangeListener(object : WheelListView.OnWheelChangeListener {
            override fun onItemSelected(position: Int, item: String) {
                if (monthUnset) {
                    if (position != months.size - 1) {
                        monthUnset = false
                        months.remove("未设置")
                        selectedMonthIndex = month_view.setItems(months, position)
                    }
                }
                selectedMonthIndex = position
                wheelListener?.onMonthWheeled(selectedMonthIndex, item)
                val selectedYear = DateUtils.trimZero(getSelectedYearText())
                updateDaysForMonth(selectedYear, DateUtils.trimZero(getSelectedMonthText()))
                selectedDayIndex = day_view.setItems(days, selectedDayIndex)
            }
        })
    }

    // Uses the same style as the other wheels. The day wheel changes no other list.
    private fun initDayWheel() {
        day_view.textSize = textSize
        day_view.normalTextSize = normalTextSize
        day_view.selectedTextColor = selectedTextColor
        day_view.unSelectedTextColor = unSelectedTextColor
        day_view.lineConfig = lineConfig
        day_view.offset = offset
        day_view.itemHeight = (420f * App.getPhoneConf().unitSize).toInt()
        day_view.canLoop = canLoop
        day_view.friction = 10 * ViewConfiguration.getScrollFriction()
        selectedDayIndex = day_view.setItems(days, selectedDayIndex)
        day_view.endText = "日"
        day_view.setOnWheelChangeListener(object : WheelListView.OnWheelChangeListener {
            override fun onItemSelected(position: Int, item: String) {
                if (dayUnset) {
                    // The day stays unset while it rests on the placeholder or on the index it
                    // already had. This means the reload that the year and month wheels trigger
                    // does not count as a user choice.
                    if (position != days.size - 1) {
                        if (position != selectedDayIndex) {
                            dayUnset = false
                            days.remove("未设置")
                            selectedDayIndex = day_view.setItems(days, position)
                        }
                    }
                }
                selectedDayIndex = position
                wheelListener?.onDayWheeled(selectedDayIndex, item)
            }
        })
    }

    // First clamps the index into the list. While the year is unset and the index is on the
    // placeholder, returns the entry just before it, so the cascade always works with a real year.
    private fun getSelectedYearText(): String {
        if (years.size <= selectedYearIndex) {
            selectedYearIndex = years.size - 1
        }
        return if (yearUnset && selectedYearIndex == years.size - 1) {
            years.get(selectedYearIndex - 1)
        } else {
            years.get(selectedYearIndex)
        }
    }

    // Uses the same clamp and placeholder fallback as the year getter, applied to the months list.
    private fun getSelectedMonthText(): String {
        if (months.size <= selectedMonthIndex) {
            selectedMonthIndex = months.size - 1
        }
        return if (monthUnset && selectedMonthIndex == months.size - 1) {
            months.get(selectedMonthIndex - 1)
        } else {
            months.get(selectedMonthIndex)
        }
    }

    // Uses the same clamp and placeholder fallback, applied to the days list.
    private fun getSelectedDayText(): String {
        if (days.size <= selectedDayIndex) {
            selectedDayIndex = days.size - 1
        }
        return if (dayUnset && selectedDayIndex == days.size - 1) {
            days.get(selectedDayIndex - 1)
        } else {
            days.get(selectedDayIndex)
        }
    }


    // Lists a single year when the bounds are equal, ascends from minYear when minYear is smaller,
    // and otherwise descends from minYear to maxYear. The index moves only when selectedYear falls
    // inside the range.
    private fun updateYears(selectedYear: Int) {
        years.clear()
        if (minYear == maxYear) {//当最小年份和最大年份一致时
            years.add(minYear.toString())
            selectedYearIndex = 0
        } else if (minYear < maxYear) {
            var counter = 0
            for (i in minYear..maxYear) {
                years.add(i.toString())
                if (i == selectedYear) {
                    selectedYearIndex = counter
                }
                counter++
            }
        } else {
            var counter = 0
            var i = minYear
            while (i >= maxYear) {
                years.add(i.toString())
                if (i == selectedYear) {
                    selectedYearIndex = counter
                }
                counter++
                i--
            }
        }
        // The placeholder goes last and is selected, so an unset year starts on it.
        if (yearUnset) {
            years.add("未设置")
            selectedYearIndex = years.size - 1
        }
    }

    private fun updateMonthsForYear(selectedYear: Int) {
        months.clear()
        // A month bound outside 1 to 12 throws IllegalArgumentException before any month is added.
        if (minMonth < 1 || maxMonth < 1 || minMonth > 12 || maxMonth > 12) {//当最小月份或最大月份不在正确的月份范围1-12时 抛出异常
            throw IllegalArgumentException("Month out of range [1-12]")
        }
        if (minYear == maxYear) {//当最小年份和最大年份一致时
            if (minMonth > maxMonth) {//最小月份需小于最大月份 否则返回空数组
                var counter = maxMonth
                while (counter >= minMonth) {
                    months.add(DateUtils.fillZero(counter))
                    counter--
                }
            } else {
                var counter = minMonth
                while (counter <= maxMonth) {
                    months.add(DateUtils.fillZero(counter))
                    counter++
                }
            }
        } else {//当最小年份和最大年份不一致时
            // Example: with minYear 2009, minMonth 1 and today in March 2024, year 2009 gives 1
            // through 12, year 2024 gives 1 through 3, and the years in between give 1 through 12.
            if (selectedYear == minYear) {//如果当前于最小年份则返回【最小月份-12】月的数组
                for (i in minMonth..12) {
                    months.add(DateUtils.fillZero(i))
                }
            } else if (selectedYear == maxYear) {//如果当前于最大年份则返回【1-最大月份】月的数组
                for (i in 1..maxMonth) {
                    months.add(DateUtils.fillZero(i))
                }
            } else {//如果当前于最小年份、最大年份之间则返回【1-12】月的数组
                for (i in 1..12) {
                    months.add(DateUtils.fillZero(i))
                }
            }
        }
        // As with the years, the placeholder is appended last and selected.
        if (monthUnset) {
            months.add("未设置")
            selectedMonthIndex = months.size - 1
        }
    }

    private fun updateDaysForMonth(selectedYear: Int, selectedMonth: Int) {
        days.clear()
        if(selectedYearIndex == maxYear){
            days.add("未设置")
            return
        }
        // This gives the real length of the month, such as 28 or 29 for February; maxDay stays
        // today's day, the last day of the end month.
        val monthDays = DateUtils.calculateDaysInMonth(selectedYear, selectedMonth)
        // Example: with today at 8 March 2024, choosing 2024/3 gives days 1 through 8, and 2023/2
        // gives days 1 through 28 from monthDays. Days in minYear/minMonth start at minDay.
        if (selectedYear == minYear && selectedMonth == minMonth && selectedYear == maxYear && selectedMonth == maxMonth) {//当最小年月和最大年月一致时
            var counter = minDay
            while (counter <= maxDay) {
                days.add(DateUtils.fillZero(counter))
                counter++
            }
        } else if (selectedYear == minYear && selectedMonth == minMonth) {//当前在最小年份最小月份
            var counter = minDay
            while (counter <= monthDays) {
                days.add(DateUtils.fillZero(counter))
                counter++
            }
        } else if (selectedYear == maxYear && selectedMonth == maxMonth) {
            var counter = 1
            while (counter <= maxDay) {
                days.add(DateUtils.fillZero(counter))
                counter++
            }
        } else {
            var counter = 1
            while (counter <= monthDays) {
                days.add(DateUtils.fillZero(counter))
                counter++
            }
        }

        // The placeholder is appended last and selected, so an unset day starts on it.
        if (dayUnset) {
            days.add("未设置")
            selectedDayIndex = days.size - 1
        }
    }

    // Replaces any earlier listener. Only one receives onSaveDate.
    fun setOnDatePickerListener(onDatePickerListeners: OnDatePickerListener) {
        dateListener = onDatePickerListeners
    }

    interface OnDatePickerListener {
        /**
         * Receives the epoch milliseconds, the joined date string, and the three texts as shown on
         * the wheels.
         */
        fun onSaveDate(time: Long, birthday: String, year: String, month: String, day: String)
    }

    // One shared instance, since the private constructor allows no others. Its onClick does
    // nothing and only serves to make a view consume taps.
    class EmptyClickListener private constructor() : View.OnClickListener {
        companion object {
            val emptyListener = EmptyClickListener()
        }

        override fun onClick(v: View) {

        }
    }
}
