/*
 * Shows dialogs one at a time, in the order they arrive. show adds a dialog to the queue and, when
 * none is current, displays the next one with a shared dismiss listener. That listener calls the
 * caller's own callback, clears the current entry and calls show(null) to move on. When the queue
 * is empty, the registered AllClosedListener fires once and is cleared, so it must be set again
 * for a later batch.
 */
package com.jalnoren.plugin.parentcenter.manager

import android.app.Dialog
import android.content.DialogInterface
import com.jalnoren.plugin.parentcenter.base.DialogEntry
import java.util.LinkedList

object DialogQueue {
    private val queue = LinkedList<DialogEntry>()
    private var current: DialogEntry? = null
    private var closeListener: AllClosedListener? = null

    fun getCloseListener(): AllClosedListener? = closeListener

    fun setCloseListener(closeListener: AllClosedListener?) {
        this.closeListener = closeListener
    }

    /**
     * 队列管理显示多个dialog
     */
    fun show(dialog: Dialog?, dismiss: DialogInterface.OnDismissListener? = null) {
        dialog?.let { queue.offer(DialogEntry(it, dismiss)) }
        // While a dialog is showing, a new one only waits in the queue.
        if (current == null) {
            current = queue.poll()
            current?.let {
                if (it.dialog != null) {
                    it.dialog.show()
                    // This replaces any dismiss listener already on the dialog. The caller's
                    // listener is kept in the entry and called from queueDismissListener.
                    it.dialog.setOnDismissListener(queueDismissListener)
                    return
                }
            }
            // This also fires when show is called with nothing queued or current.
            closeListener?.let {
                it.dialogAllClosed()
                closeListener = null
            }
        }
    }

    /**
     * 监听队列内dialog关闭
     */
    private val queueDismissListener = DialogInterface.OnDismissListener {
        current?.let {
            it.dismissListener?.onDismiss(it.dialog)
        }
        current = null
        show(null)
    }

    /**
     * 队列内dialog全部关闭监听
     */
    interface AllClosedListener {

        fun dialogAllClosed()

    }
}
