/*
 * Shows a non-cancelable alert from the dialog_app_alert layout on a Dialog held by each instance
 * rather than on the instance itself. The caller builds it with a Context, calls show with the
 * texts and an AlertClickListener, and later calls dismissDialog to close it. Button clicks only
 * call the listener and never dismiss, so closing after a click is up to the listener through
 * dismissDialog.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.asterdmhealthcare.dreconsult.R
import com.privonex.health.hp.customview.textview.TextViewBase
import base.WindowUtils

class AppAlertDialog(context: Context) : Dialog(context) {

    companion object {
        @JvmField
        var dialog: Dialog? = null
    }

    // Each instance owns its dialog, so show and dismissDialog act on the dialog built here.
    private val alertDialog: Dialog = Dialog(context)

    fun show(
        title: String,
        description: String,
        note: String,
        positiveButtonTitle: String,
        negativeButtonTitle: String,
        listener: AlertClickListener
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_app_alert, null, false)
        val headerText : TextViewBase = view.findViewById(R.id.headerTextView)
        val description_textView : TextViewBase = view.findViewById(R.id.descriptionTextView)
        val subNote_TextView : TextViewBase = view.findViewById(R.id.subNote)
        val positiveButton : TextViewBase = view.findViewById(R.id.btnSubmit)
        val negativeButton : TextViewBase = view.findViewById(R.id.btnCancel)

        // An empty string hides its view, so an empty negativeButtonTitle gives a one-button
        // alert; the text is still assigned below even when the view is hidden.
        headerText.isVisible = title != ""
        description_textView.isVisible = description != ""
        positiveButton.isVisible = positiveButtonTitle != ""
        negativeButton.isVisible = negativeButtonTitle != ""
        subNote_TextView.isVisible = note != ""

        headerText.text = title
        description_textView.text = description
        subNote_TextView.text = note
        positiveButton.text = positiveButtonTitle
        negativeButton.text = negativeButtonTitle

        // The dialog stays open after either click until dismissDialog runs.
        positiveButton.setOnClickListener {
            listener.positiveButtonClickListener()
        }
        negativeButton.setOnClickListener {
            listener.negativeButtonClickListener()
        }
        // Window setup runs before the content is set and the dialog shown; if there is no window
        // the setup is skipped.
        alertDialog.window?.let { WindowUtils.setupWindow(0, it) }
        // With cancel off, neither the back key nor an outside touch closes it, so the buttons
        // through the listener are the only way out.
        alertDialog.setCancelable(false)
        alertDialog.setContentView(view)
        alertDialog.show()
    }

    interface AlertClickListener {
        fun positiveButtonClickListener()
        fun negativeButtonClickListener()
    }

    /**
     * Returns Unit after dismissing this instance's dialog.
     */
    fun dismissDialog(): Unit? {
        return alertDialog.dismiss()
    }
}
