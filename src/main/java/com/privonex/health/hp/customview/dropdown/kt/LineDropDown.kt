/*
 * A compound dropdown field that inflates custom_line_dropdown into itself, with a Material
 * TextInputLayout around an AutoCompleteTextView. The constructor reads the LineDropDown styled
 * attributes to set the hint, text size, right padding, start icon, side icon, counter and length
 * limit, then attaches a DropDownTextWatcher. setDropDownItems passes the item texts to an
 * ArrayAdapter and routes picks through DropItemClickListener to the caller's
 * OnDropItemSelectedListener. The close icon shows only after setClose sets flagIcon and only
 * while the field has text, recomputed whenever updateCloseIconVisibility runs. Most views are
 * reached with !!, so they must be bound before other methods run.
 */
package com.privonex.health.hp.customview.dropdown.kt

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.RelativeLayout
import com.asterdmhealthcare.dreconsult.R
import com.google.android.material.textfield.TextInputLayout
import com.privonex.health.hp.customview.textview.TextViewBase
import com.privonex.health.hp.models.DropDownModel
import listener.CloseClickListener
import listener.DropItemClickListener

/**
 * Only a (Context, AttributeSet) constructor exists, so creating this view needs an AttributeSet,
 * as layout inflation supplies.
 */
class LineDropDown(context: Context,  attrs: AttributeSet) : RelativeLayout(context, attrs) {

        companion object {
        /**
         * Fallback for the counter maximum; with 0 the finally block keeps the 100-character
         * filter.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Set true only by setClose; while false the close icon stays GONE whatever the text.
     */
    var flagIcon: Boolean = false

    private var appCompatEditText: AutoCompleteTextView? = null

    private var textInputLayout: TextInputLayout? = null

    var textWatcher: DropDownWatcher? = null

    var mandatory: Boolean? = null

    var active: Boolean? = null

    var textSize: Float = 1f

    var textPaddingRight: Float = 1f

    var infoTextSize: Int = 1

    var infoText: String? = ""

    var inputType: String? = "text"

    var outline_iconvalue_image : Int = R.drawable.empty_1

    var mContext: Context? = null

    var v: View? = null

    var infoTextView: TextViewBase? = null

    var layClick: RelativeLayout? = null

    var icon: ImageView? = null

    var close_icon : RelativeLayout? = null

    var counterEnabled = false
    var counterMax = 0

    var requestFocus = false

    var iconValue = false

    var dropdown_iconvalue_visible = false

    var line_starticon: Drawable? = null


        init {

            mContext = context

            val inflater = LayoutInflater.from(context)


            // Inflating with this as the root attaches the layout's children directly to this
            // view, so the findViewById calls below find them.
            v = inflater.inflate(R.layout.custom_line_dropdown, this)


            val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.LineDropDown)

            // The casts throw if an id is missing or of another type, so a layout without these
            // views fails here.
            setAppCompatEditText(findViewById<View>(R.id.floating_ext_app_comp_edit_id) as AutoCompleteTextView)

            setTextInputLayout(findViewById<View>(R.id.floating_ext_text_input_layout) as TextInputLayout)

            infoTextView = findViewById(R.id.infoTextView)


            layClick = findViewById(R.id.layClick)
            icon = findViewById<View>(R.id.img_icon) as ImageView

            close_icon = findViewById(R.id.close_icon)

            try {
                // read the LineDropDown attributes by index
                infoText = a.getString(11)
                a.getString(2)
                textSize = a.getDimension(13, 16f)
                textPaddingRight = a.getDimension(7, 0f)
                infoTextSize = a.getInteger(6,16)
                counterEnabled = a.getBoolean(0, false)
                counterMax = a.getInteger(1, DEFAULT_VALUE)
                requestFocus = a.getBoolean(8, false)
                iconValue = a.getBoolean(3,false)
                dropdown_iconvalue_visible = a.getBoolean(5,false)
                outline_iconvalue_image = a.getResourceId(4, R.drawable.empty_1)
                line_starticon = a.getDrawable(9)

                // A missing drawable attribute gives null, which leaves no start icon.
                textInputLayout!!.setStartIconDrawable(line_starticon)

                if (requestFocus){
                    appCompatEditText!!.requestFocus()
                }

                if (iconValue){
                    icon!!.visibility = VISIBLE
                    icon!!.setBackgroundResource(outline_iconvalue_image)
                }

                // This check runs after the iconValue check, so when both flags are set the icon
                // ends up GONE.
                if (dropdown_iconvalue_visible){
                    icon!!.visibility = GONE
                }

                textInputLayout!!.hint = infoText

                textInputLayout!!.counterMaxLength = counterMax
                textInputLayout!!.isCounterEnabled = counterEnabled

                // The dimension arrives in pixels and setTextSize reads its argument as sp, so it
                // is divided by density: 48px at density 3.0 gives 16. Truncation drops fractions,
                // and the 16f default is also divided: at density 3.0 it becomes 5.
                val scaledTextSize = (textSize / resources.displayMetrics.density).toInt()
                appCompatEditText!!.setTextSize(scaledTextSize.toFloat())
                // setPadding takes pixels, so the density-divided value is added as pixels: 30px
                // at density 3.0 adds 10px to the existing right padding.
                val scaledPaddingRight = (textPaddingRight / resources.displayMetrics.density).toInt()
                appCompatEditText!!.setPadding(appCompatEditText!!.paddingLeft, appCompatEditText!!.paddingTop, appCompatEditText!!.paddingRight + scaledPaddingRight, appCompatEditText!!.paddingBottom)

                // The font is loaded from assets for each view built; if createFromAsset throws,
                // the finally block still recycles the TypedArray.
                val customFont = Typeface.createFromAsset(context.assets, context.resources.getString(R.string.app_font_path))

                textInputLayout!!.typeface = customFont
                appCompatEditText!!.typeface = customFont

                appCompatEditText!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100))

            } finally {
                // Runs after the try block, even when it throws; with counterEnabled and
                // counterMax 20 the only filter is LengthFilter(20), while counterMax 0 leaves the
                // 100 cap in place.
                if (counterEnabled && counterMax > 0){
                    appCompatEditText!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(counterMax))
                }
                a.recycle()
            }

            // Attached last, so only text changes after construction reach the watcher.
            appCompatEditText!!.addTextChangedListener(DropDownTextWatcher(this))

        }

    fun updateCloseIconVisibility() {
        close_icon!!.visibility = if (flagIcon) {
            // The icon shows only while the field holds at least one character.
            if (appCompatEditText!!.text.toString() != "") View.VISIBLE else View.GONE
        } else {
            View.GONE
        }
    }

    fun setDropDownItems(dropDownModels: ArrayList<DropDownModel?>, listener: OnDropItemSelectedListener?) {
        val listVal = ArrayList<String?>()

        // Null entries add no row, while dropDownModels is passed unchanged to
        // DropItemClickListener.
        for (pos in dropDownModels) {
            pos?.apply {
                listVal.add(this.text)
            }

        }

        val adapter = ArrayAdapter(context, R.layout.exposed_dropdown_item, listVal)
        // Each call sets a new adapter, so calling again replaces the previous items.
        appCompatEditText!!.setAdapter(adapter)

        appCompatEditText!!.onItemClickListener = DropItemClickListener(listener, dropDownModels)

    }

    fun getEditText(): AutoCompleteTextView? {
        return appCompatEditText
    }

    interface OnDropItemSelectedListener {
        fun DropItemSelected(item: DropDownModel?)
    }

    interface DropDownWatcher {
        fun onTextChanged()

        fun onOpen()
        fun onClose()
    }

    fun getAppCompatEditText(): AutoCompleteTextView? {
        return appCompatEditText
    }

    fun getAppCompatEditTextValue(): AutoCompleteTextView? {
        return appCompatEditText
    }

    /**
     * Unlike setAppCompatEditTextValue, a null argument leaves the current view in place.
     */
    fun setAppCompatEditText(appCompatEditText: AutoCompleteTextView?) {
        if (appCompatEditText != null) {
            this.appCompatEditText = appCompatEditText
        }
    }

    fun setAppCompatEditTextValue(appCompatEditText: AutoCompleteTextView?) {
        this.appCompatEditText = appCompatEditText
    }

    fun getTextInputLayout(): TextInputLayout? {
        return textInputLayout
    }

    fun getTextInputLayoutValue(): TextInputLayout? {
        return textInputLayout
    }

    /**
     * Unlike setTextInputLayoutValue, a null argument keeps the current layout.
     */
    fun setTextInputLayout(dropdownEditText: TextInputLayout?) {
        if (dropdownEditText != null) {
            textInputLayout = dropdownEditText
        }
    }

    fun setTextInputLayoutValue(dropdownEditText: TextInputLayout?) {
        textInputLayout = dropdownEditText
    }

    /**
     * Throws if setAppCompatEditTextValue has set the edit view to null.
     */
    fun getText(): String? {
        return appCompatEditText!!.text.toString()
    }

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun setMandatory(mandatory: Boolean) {
        this.mandatory = mandatory
    }
    /**
     * flagIcon is set before the update so the icon appears at once when text is already present.
     */
    fun setClose(activity: Activity) {
        flagIcon = true
        updateCloseIconVisibility()
        close_icon!!.setOnClickListener(CloseClickListener(this))
    }

    fun setError(text: CharSequence?) {
        // Error mode and icon removal are applied on every call, before the message, so each error
        // shows without the error icon.
        textInputLayout!!.isErrorEnabled = true
        textInputLayout!!.errorIconDrawable = null
        textInputLayout!!.error = text
    }

    fun setInfo(info: CharSequence?) {

        infoTextView!!.text = info
        // A null theme resolves the color from resources alone, ignoring theme attributes.
        infoTextView!!.setTextColor(resources.getColor(R.color.app_label_color, null))
        infoTextView!!.visibility = View.VISIBLE
    }



    fun setText(text: String?) {
        // Programmatic text fires the attached DropDownTextWatcher just like typing.
        appCompatEditText!!.setText(text)
    }



}
