/*
 * Shows a modal date picker with year, month and day wheels whose range runs from
 * startYear/startMonth/startDay up to today, and reports the confirmed date through
 * OnDatePickerListener. initView sizes the layout, initDateState fills the years, months and days
 * lists from beginTime and sets up the three wheels, and bindClickListeners then wires the
 * buttons. The lists, the selected indices and the three unset flags are shared state: a year
 * change rebuilds months and days, a month change rebuilds days, and every getSelected*Text call
 * reads them. When beginTime is 0, each list ends with a "未设置" placeholder that stays selected
 * until the user scrolls that wheel to a real value.
 */
package com.jalnoren.plugin.account.datepicker

import android.content.Context
import android.view.View
import android.view.ViewConfiguration
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.jalnoren.app.App
import com.jalnoren.base.BaseDialog
import com.jalnoren.plugin.account.R
import com.jalnoren.plugin.account.widget.pickers.WheelListView
import com.jalnoren.plugin.account.widget.pickers.common.LineConfig
import com.jalnoren.plugin.account.widget.pickers.listeners.OnWheelListener
import com.jalnoren.plugin.account.widget.pickers.util.DateUtils
import com.jalnoren.utils.LayoutUtil
import jonathanfinerty.once.Once
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 选择日期
 */
class DatePickerDialog2(
    private val mContext: Context,
    var beginTime: Long
) : BaseDialog(mContext) {
    /**
     * Parses the confirmed "yyyy-MM-dd" text in the device's default time zone, so the reported
     * time is local midnight of the picked day.
     */
    private var dateFormat = SimpleDateFormat("yyyy-MM-dd")
    // 启始时间
    private var startYear = 2009
    /**
     * Together with startYear these mark the earliest pickable date; initDateState replaces the
     * end fields below with today, so the end values here are only defaults.
     */
    private var startMonth = 1
    private var startDay = 1
    // 结束时间
    private var endYear = 2020
    private var endMonth = 12
    private var endDay = 31

    // 当前选中的索引
    private var selectedYearIndex = 0
    /**
     * Indices into years, months and days; each may point at the trailing "未设置" entry while the
     * matching unset flag is true.
     */
    private var selectedMonthIndex = 0
    private var selectedDayIndex = 0
    // 数据集合
    private val years = ArrayList<String>()
    /**
     * months and days are cleared and refilled whenever an earlier wheel changes, so their entries
     * always match the current year and month.
     */
    private val months = ArrayList<String>()
    private val days = ArrayList<String>()
    // 基本配置
    private var canLoop = false
    /**
     * Both sizes are overwritten in initView with values scaled by the phone's unit size.
     */
    private var textSize = 48  // 最大文字大小
    private var normalTextSize = 42   // 默认文字大小
    // 未选择的文字颜色
    private var unSelectedTextColor = 0xff535354.toInt()
    // 选择的文字颜色
    private var selectedTextColor = 0
    // 为 true 时切换年份会重新生成月份 (the current year lists only the months up to now)
    private var rebuildMonthsOnYearChange = true

    /**
     * One instance is shared by all three wheels; its thickness is set in initDateState.
     */
    private val lineConfig = LineConfig()
    private var dateListener: OnDatePickerListener? = null
    private var wheelListener: OnWheelListener? = null

    private var offset = 1

    /**
     * True while that wheel still shows and selects its "未设置" placeholder. They are set from
     * beginTime in initDateState and cleared once the user picks a real value. Any flag that is
     * still true blocks confirmation.
     */
    private var yearUnset = true
    private var monthUnset = true
    private var dayUnset = true

    /**
     * The listener is only called from the confirm button, after every wheel holds a real value.
     */
    fun setOnDatePickerListener(onDatePickerListeners: OnDatePickerListener) {
        dateListener = onDatePickerListeners
    }

    override fun setContentViewResID(): Int = R.layout.dialog_datepicker

    /**
     * The text sizes must be computed before initDateState, because the wheels read textSize and
     * normalTextSize while they are being set up.
     */
    override fun initView() {
        //****************************************************容器layout小弹窗***********************************************
        LayoutUtil.initRelWH(findViewById(R.id.dialog_lay), 984f, 0f)
        LayoutUtil.initPadding(findViewById(R.id.dialog_lay), 104f, 82f, 104f, 34f)
        //**************************************************选择时间布局区域**********************************************
        LayoutUtil.initLinView(findViewById(R.id.lay_wheellist), 0f, 420f, 0f, 0f, 0f, 56f)
        // 年
        LayoutUtil.initLinMargins(findViewById(R.id.year_view), 0f, 0f, 80f, 0f)
        // 月
        LayoutUtil.initLinMargins(findViewById(R.id.month_view), 40f, 0f, 40f, 0f)
        // 日
        LayoutUtil.initLinMargins(findViewById(R.id.day_view), 80f, 0f, 0f, 0f)
        //*************************************************底部取消、确认按钮布局*****************************************
        LayoutUtil.initLinWH(findViewById(R.id.tv_cancel), 230f, 110f)
        LayoutUtil.initLinView(findViewById(R.id.tv_confirm), 230f, 110f, 80f, 0f, 0f, 0f)
        LayoutUtil.initTs(findViewById(R.id.tv_cancel), 40)
        LayoutUtil.initTs(findViewById(R.id.tv_confirm), 40)
        textSize = (48 * App.getPhoneConf().getUnitSize()).toInt()
        normalTextSize = (42 * App.getPhoneConf().getUnitSize()).toInt()
        // 初始化
        initDateState()
        // 绑定控制单击事件
        bindClickListeners()
    }

    private fun bindClickListeners() {
        // Tapping the rel_dialog area dismisses the dialog without reporting a date.
        findViewById<RelativeLayout>(R.id.rel_dialog).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@DatePickerDialog2.dismiss()
            }
        })
        // A do-nothing listener makes the card take its own taps, so a tap inside it does not
        // dismiss the dialog.
        findViewById<LinearLayout>(R.id.dialog_lay).setOnClickListener(NoOpClickListener)
        // 取消选择
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@DatePickerDialog2.dismiss()
            }
        })
        // 确认选择
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 防止短时间的重复事件
                if (Once.beenDone(800L, DatePickerDialog2::class.toString())) return

                Once.markDone(DatePickerDialog2::class.toString())
                // A wheel still on its placeholder means the date is incomplete, so a toast asks
                // for the rest and the dialog stays open.
                if (yearUnset || monthUnset || dayUnset) {
                    val toast = Toast.makeText(App.get(), "", Toast.LENGTH_SHORT)
                    toast.setText("年龄设置不全，请您设置完整的年龄~")
                    toast.show()
                    return
                }
                // Example: a year text followed by "03" and "07" is joined as year-03-07. time is
                // that day's midnight in milliseconds, unlike beginTime, which is read as seconds.
                if (dateListener != null) {
                    val datestr = (getSelectedYearText() + "-"
                        + getSelectedMonthText() + "-"
                        + getSelectedDayText())
                    val date = dateFormat.parse(datestr)
                    val time = date.time
                    dateListener!!.onSaveDate(
                        time, datestr,
                        getSelectedYearText(),
                        getSelectedMonthText(),
                        getSelectedDayText()
                    )
                }
                // The dialog is dismissed whether or not a listener is set.
                this@DatePickerDialog2.dismiss()
            }
        })
    }

    private fun initDateState() {
        // The line thickness scales with the phone's unit size, like the text.
        lineConfig.setThick(3 * App.getPhoneConf().getUnitSize())
        // 初始化时间
        val calendar = Calendar.getInstance()
        //-------------------结束的年份为当年
        endYear = calendar.get(Calendar.YEAR)
        endMonth = calendar.get(Calendar.MONTH) + 1
        endDay = calendar.get(Calendar.DAY_OF_MONTH)

        // A beginTime of 0 means there is no prior date, so all three wheels get placeholders. The
        // month index 11 set here is replaced by buildMonths, which selects the placeholder.
        if (beginTime == 0L) {
            yearUnset = true
            monthUnset = true
            dayUnset = true
            selectedMonthIndex = 11
        } else {
            // beginTime is in seconds, hence the factor of 1000. The calendar now holds the saved
            // date, which drives the year and day picks below.
            calendar.time = Date(beginTime * 1000)
            yearUnset = false
            monthUnset = false
            dayUnset = false
            // Calendar.MONTH is zero-based, so it equals the index into a month list that starts
            // at "01".
            selectedMonthIndex = calendar.get(Calendar.MONTH)
        }
        // The order matters. Months depend on the selected year text, and days depend on both the
        // year and the month text, so each list is built after the ones it reads.
        buildYears(calendar[Calendar.YEAR])
        val curYear = DateUtils.trimZero(getSelectedYearText())
        buildMonths(curYear)
        buildDays(curYear, DateUtils.trimZero(getSelectedMonthText()))
        // This overwrites the index that buildDays set, so the placeholder must be reselected
        // below while the day is unset.
        selectedDayIndex = calendar[Calendar.DAY_OF_MONTH] - 1
        // Example: endMonth 3 with monthUnset yields "01","02","03","未设置", so the index is 3.
        if (monthUnset) {
            selectedMonthIndex = months.size - 1
        }
        if (dayUnset) {
            selectedDayIndex = days.size - 1
        }
        // The wheels are set up only after all the lists exist, because each setItems call reads
        // them.
        setupYearWheel()
        setupMonthWheel()
        setupDayWheel()
    }

    /**
     * 设置年份滚轮
     */
    private fun setupYearWheel() {
        findViewById<WheelListView>(R.id.year_view).setTextSize(textSize)
        findViewById<WheelListView>(R.id.year_view).setNormalTextSize(normalTextSize)
        findViewById<WheelListView>(R.id.year_view).setSelectedTextColor(selectedTextColor)
        findViewById<WheelListView>(R.id.year_view).setUnSelectedTextColor(unSelectedTextColor)
        findViewById<WheelListView>(R.id.year_view).setLineConfig(lineConfig)
        findViewById<WheelListView>(R.id.year_view).setOffset(offset)
        findViewById<WheelListView>(R.id.year_view).setItemHeight((420f * App.getPhoneConf().getUnitSize()).toInt())
        findViewById<WheelListView>(R.id.year_view).setCanLoop(canLoop)
        // Ten times the platform scroll friction makes flings stop sooner.
        findViewById<WheelListView>(R.id.year_view).setFriction(ViewConfiguration.getScrollFriction() * 10)
        // Stores the index that setItems returns; the rest of the class treats it as the
        // selection.
        selectedYearIndex = findViewById<WheelListView>(R.id.year_view).setItems(years, selectedYearIndex)
        findViewById<WheelListView>(R.id.year_view).setEndText("年")
        findViewById<WheelListView>(R.id.year_view)
            .setOnWheelChangeListener(object : WheelListView.OnWheelChangeListener {
                override fun onItemSelected(index: Int, item: String) {
                    // The placeholder is always the last entry, so any other index is a real year.
                    // Removing the placeholder leaves the earlier indices unchanged, so index
                    // still names the same year after setItems.
                    if (yearUnset && index != years.size - 1) {
                        yearUnset = false
                        years.remove("未设置")
                        selectedYearIndex = findViewById<WheelListView>(R.id.year_view).setItems(years, index)
                    }
                    selectedYearIndex = index
                    if (wheelListener != null) {
                        wheelListener!!.onYearWheeled(selectedYearIndex, item)
                    }
                    // When rebuildMonthsOnYearChange is false, only February depends on the year,
                    // because of leap years. Index 1 is "02" when months start at January.
                    if (rebuildMonthsOnYearChange) {
                        // The rebuild runs as a chain: months for the new year, then days for the
                        // kept month index. Each setItems result is stored so later reads use what
                        // the wheel holds; getSelected*Text also pulls back any index past a
                        // shortened list.
                        val curYear = DateUtils.trimZero(getSelectedYearText())
                        buildMonths(curYear)
                        selectedMonthIndex =
                            findViewById<WheelListView>(R.id.month_view).setItems(months, selectedMonthIndex)
                        buildDays(curYear, DateUtils.trimZero(months[selectedMonthIndex]))
                        selectedDayIndex = findViewById<WheelListView>(R.id.day_view).setItems(days, selectedDayIndex)
                    } else {
                        // 若选择2月，那么久需要根据是否是闰年重新设置可选日期
                        if (selectedMonthIndex == 1) {
                            // Only the length of February changes with the year, so the other
                            // months keep their day list.
                            val curYear = DateUtils.trimZero(getSelectedYearText())
                            buildDays(curYear, DateUtils.trimZero(months[selectedMonthIndex]))
                            selectedDayIndex =
                                findViewById<WheelListView>(R.id.day_view).setItems(days, selectedDayIndex)
                        }
                    }
                }
            })
    }

    /**
     * 设置月份滚轮
     */
    private fun setupMonthWheel() {
        findViewById<WheelListView>(R.id.month_view).setTextSize(textSize)
        findViewById<WheelListView>(R.id.month_view).setNormalTextSize(normalTextSize)
        findViewById<WheelListView>(R.id.month_view).setSelectedTextColor(selectedTextColor)
        // 设置非选中的文字颜色
        findViewById<WheelListView>(R.id.month_view).setUnSelectedTextColor(unSelectedTextColor)
        findViewById<WheelListView>(R.id.month_view).setLineConfig(lineConfig)
        findViewById<WheelListView>(R.id.month_view).setOffset(offset)
        findViewById<WheelListView>(R.id.month_view).setItemHeight((420f * App.getPhoneConf().getUnitSize()).toInt())
        findViewById<WheelListView>(R.id.month_view).setCanLoop(canLoop)
        findViewById<WheelListView>(R.id.month_view).setFriction(ViewConfiguration.getScrollFriction() * 10)

        selectedMonthIndex = findViewById<WheelListView>(R.id.month_view).setItems(months, selectedMonthIndex)
        findViewById<WheelListView>(R.id.month_view).setEndText("月")
        findViewById<WheelListView>(R.id.month_view)
            .setOnWheelChangeListener(object : WheelListView.OnWheelChangeListener {
                override fun onItemSelected(index: Int, item: String) {
                    // Same placeholder rule as the year wheel: any pick other than the last entry
                    // drops "未设置".
                    if (monthUnset && index != months.size - 1) {
                        monthUnset = false
                        months.remove("未设置")
                        selectedMonthIndex = findViewById<WheelListView>(R.id.month_view).setItems(months, index)
                    }

                    selectedMonthIndex = index
                    if (wheelListener != null) {
                        wheelListener!!.onMonthWheeled(selectedMonthIndex, item)
                    }

                    // 若选择2月，那么久需要根据是否是闰年重新设置可选日期
                    val curYear = DateUtils.trimZero(getSelectedYearText())

                    // getSelectedMonthText maps the placeholder to the last real month, so a day
                    // list is still built while the month is unset.
                    buildDays(curYear, DateUtils.trimZero(getSelectedMonthText()))
                    selectedDayIndex = findViewById<WheelListView>(R.id.day_view).setItems(days, selectedDayIndex)
                }
            })
    }

    /**
     * 设置日滚轮
     */
    private fun setupDayWheel() {
        findViewById<WheelListView>(R.id.day_view).setTextSize(textSize)
        findViewById<WheelListView>(R.id.day_view).setNormalTextSize(normalTextSize)
        findViewById<WheelListView>(R.id.day_view).setSelectedTextColor(selectedTextColor)
        // 设置非选中的文字颜色
        findViewById<WheelListView>(R.id.day_view).setUnSelectedTextColor(unSelectedTextColor)
        findViewById<WheelListView>(R.id.day_view).setLineConfig(lineConfig)
        findViewById<WheelListView>(R.id.day_view).setOffset(offset)
        findViewById<WheelListView>(R.id.day_view).setItemHeight((420f * App.getPhoneConf().getUnitSize()).toInt())
        findViewById<WheelListView>(R.id.day_view).setCanLoop(canLoop)
        findViewById<WheelListView>(R.id.day_view).setFriction(ViewConfiguration.getScrollFriction() * 10)

        selectedDayIndex = findViewById<WheelListView>(R.id.day_view).setItems(days, selectedDayIndex)
        findViewById<WheelListView>(R.id.day_view).setEndText("日")
        findViewById<WheelListView>(R.id.day_view)
            .setOnWheelChangeListener(object : WheelListView.OnWheelChangeListener {
                override fun onItemSelected(index: Int, item: String) {
                    // The day placeholder is only dropped by a pick that is not "未设置" and not
                    // the current index. Scroll callbacks on the placeholder or on the same item
                    // therefore keep it.
                    if (dayUnset && index != days.size - 1 && index != selectedDayIndex) {
                        dayUnset = false;
                        days.remove("未设置");
                        selectedDayIndex = findViewById<WheelListView>(R.id.day_view).setItems(days, index);
                    }
                    // The index is recorded even when the placeholder stays, so getSelectedDayText
                    // follows the wheel's position.
                    selectedDayIndex = index
                    if (wheelListener != null) {
                        wheelListener!!.onDayWheeled(selectedDayIndex, item)
                    }
                }
            })
    }

    // 选中的年份字符串
    private fun getSelectedYearText(): String {
        // An index past the end, left after a shorter list replaced a longer one, is pulled back
        // to the last entry. For example, index 30 on a rebuilt 30-entry list becomes 29.
        if (years.size > selectedYearIndex) {
        } else {
            selectedYearIndex = years.size - 1
        }
        // While the year is unset and the placeholder is selected, the entry before it, the last
        // real year, is returned, so the month and day lists can still be built.
        return if (yearUnset && selectedYearIndex == years.size - 1) {
            years[selectedYearIndex - 1]
        } else {
            years[selectedYearIndex]
        }
    }

    // 选中月字符串
    private fun getSelectedMonthText(): String {
        // Same clamp and placeholder rule as getSelectedYearText. For example,
        // "01","02","03","未设置" at index 3 returns "03".
        if (months.size > selectedMonthIndex) {
        } else {
            selectedMonthIndex = months.size - 1
        }
        return if (monthUnset && selectedMonthIndex == months.size - 1) {
            months[selectedMonthIndex - 1]
        } else {
            months[selectedMonthIndex]
        }
    }

    // 选中日字符串
    private fun getSelectedDayText(): String {
        // Same clamp and placeholder rule for days. The clamp matters after switching to a shorter
        // month, for example from a 31-day month to a 30-day one.
        if (days.size > selectedDayIndex) {
        } else {
            selectedDayIndex = days.size - 1
        }
        return if (dayUnset && selectedDayIndex == days.size - 1) {
            days[selectedDayIndex - 1]
        } else {
            days[selectedDayIndex]
        }
    }

    /**
     * 生成年份
     */
    private fun buildYears(selectedYear: Int) {
        // Years run from startYear toward endYear in either direction. selectedYearIndex changes
        // only when selectedYear falls in the range; otherwise it keeps its previous value.
        years.clear()
        val startYear = startYear
        val endYear = endYear
        // 同一年
        if (startYear == endYear) {
            years.add(startYear.toString() + "")
            selectedYearIndex = 0
        } else if (startYear < endYear) {  // 不是同一年
            var i = 0
            var year = startYear
            while (year <= endYear) {
                years.add(year.toString() + "")
                if (year == selectedYear) {
                    selectedYearIndex = i
                }
                i++
                year++
            }
        } else {
            // This descending branch runs only when startYear is later than endYear.
            var i = 0
            var year = startYear
            while (year >= endYear) {
                years.add(year.toString() + "")
                if (year == selectedYear) {
                    selectedYearIndex = i
                }
                i++
                year--
            }
        }
        // Example: a range of 16 years fills indices 0 to 15, and the placeholder at 16 becomes
        // the selection.
        if (yearUnset) {
            years.add("未设置")
            selectedYearIndex = years.size - 1
        }
    }

    /**
     * 生成月份.
     *
     * @param selectedYear 年份
     */
    private fun buildMonths(selectedYear: Int) {
        // The list is cleared first, so it only reflects the latest call.
        months.clear()
        val startMonth = startMonth
        val endMonth = endMonth
        // Throws IllegalArgumentException when either bound lies outside 1 to 12.
        require(!(startMonth < 1 || endMonth < 1 || startMonth > 12 || endMonth > 12)) { "Month out of range [1-12]" }

        val startYear = startYear
        val endYear = endYear
        // 同年
        if (startYear == endYear) {
            if (startMonth > endMonth) {
                var month = endMonth
                while (month >= startMonth) {
                    months.add(DateUtils.fillZero(month))
                    month--
                }
            } else {
                var month = startMonth
                while (month <= endMonth) {
                    months.add(DateUtils.fillZero(month))
                    month++
                }
            }
        } else {
            // 不是同一年
            if (selectedYear == startYear) {
                // The start year lists startMonth through December, the end year lists January
                // through endMonth, and any year between them lists all twelve. With endMonth 3,
                // the end year gives "01","02","03".
                var i = startMonth
                while (i <= 12) {
                    months.add(DateUtils.fillZero(i))
                    i++
                }
            } else if (selectedYear == endYear) {
                var i = 1
                while (i <= endMonth) {
                    months.add(DateUtils.fillZero(i))
                    i++
                }
            } else {
                // 1~12月
                var i = 1
                while (i <= 12) {
                    months.add(DateUtils.fillZero(i))
                    i++
                }
            }
        }
        // While the month is unset, the placeholder goes last and becomes the selection, replacing
        // any kept index.
        if (monthUnset) {
            months.add("未设置")
            selectedMonthIndex = months.size - 1
        }
    }

    /**
     * 生成日期.
     */
    private fun buildDays(selectedYear: Int, selectedMonth: Int) {
        days.clear()
        if (selectedYearIndex == endYear) {
            days.add("未设置")
        } else {
            // max is the selected month's length from DateUtils, so February follows leap years.
            var max = DateUtils.calculateDaysInMonth(selectedYear, selectedMonth)
            // endDay stays today's day, so the end month lists no future days.
            if (selectedYear == startYear && selectedMonth == startMonth && selectedYear == endYear && selectedMonth == endMonth) {
                // When the range starts and ends in the same month, only startDay through endDay
                // are offered.
                var i = startDay
                while (i <= endDay) {
                    days.add(DateUtils.fillZero(i))
                    i++
                }
            } else if (selectedYear == this.startYear
                && selectedMonth == this.startMonth
            ) {
                // The start month begins at startDay; with startDay 1, this gives the whole month.
                var i = this.startDay
                while (i <= max) {
                    days.add(DateUtils.fillZero(i))
                    i++
                }
            } else if (selectedYear == this.endYear && selectedMonth == this.endMonth) {
                // The end month stops at endDay; with endDay 15, the list runs from "01" to "15".
                var i = 1
                while (i <= endDay) {
                    days.add(DateUtils.fillZero(i))
                    i++
                }
            } else {
                // 当月全部日期
                var i = 1
                while (i <= max) {
                    days.add(DateUtils.fillZero(i))
                    i++
                }
            }
            // As with months, the placeholder is appended last and selected.
            if (dayUnset) {
                days.add("未设置")
                selectedDayIndex = days.size - 1
            }
        }

    }

    /**
     * 日期选择回调
     */
    interface OnDatePickerListener {
        /**
         * time is in milliseconds, from parsing birthday, the "yyyy-MM-dd" text. year, month and
         * day are the three parts joined in birthday.
         */
        fun onSaveDate(time: Long, birthday: String, year: String, month: String, day: String)

    }
}

/**
 * One shared instance serves as the do-nothing click listener for the dialog card.
 */
private object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
