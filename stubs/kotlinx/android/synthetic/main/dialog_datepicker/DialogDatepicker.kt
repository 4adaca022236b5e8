// Stand-in for the views the removed Kotlin Android Extensions plugin generated for
// res/layout/dialog_datepicker.xml: each view looked up by its id on the dialog.
package kotlinx.android.synthetic.main.dialog_datepicker

import android.app.Dialog
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.plugin.account.R
import com.jalnoren.plugin.account.widget.pickers.WheelListView

val Dialog.rel_dialog: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rel_dialog)!!
val Dialog.dialog_lay: LinearLayout get() = findViewById<LinearLayout>(R.id.dialog_lay)!!
val Dialog.lay_wheellist: LinearLayout get() = findViewById<LinearLayout>(R.id.lay_wheellist)!!
val Dialog.year_view: WheelListView get() = findViewById<WheelListView>(R.id.year_view)!!
val Dialog.month_view: WheelListView get() = findViewById<WheelListView>(R.id.month_view)!!
val Dialog.day_view: WheelListView get() = findViewById<WheelListView>(R.id.day_view)!!
val Dialog.tv_cancel: TextView get() = findViewById<TextView>(R.id.tv_cancel)!!
val Dialog.tv_confirm: TextView get() = findViewById<TextView>(R.id.tv_confirm)!!
