/*
 * Builds a labelled text field from the custom_line_textbox layout, and styles it from the
 * LineEditText XML attributes. The constructor inflates the layout, finds the Material input
 * layout, edit text, info text and icon, and then applies the attributes in a fixed order: icons,
 * input type, focus, hint, counter, text size, font and length limit. Last, it attaches a
 * LineEditTextExtWatcher that holds this view. After that, callers change the field through the
 * error, info, password and text methods, and read it back through text.
 */
package com.privonex.health.hp.customview.edittext.kt

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.asterdmhealthcare.dreconsult.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.privonex.health.hp.customview.textview.TextViewBase

import listeners.PasswordToggleListener

class LineEditTextExt : RelativeLayout {
    var textWatcher: TextChangeListener? = null
    var textInputLayoutValue: TextInputLayout? = null
        get() = field
    var appCompatEditTextValue: TextInputEditText? = null
        get() = field
    var outline_iconvalue_image: Int = R.drawable.empty_1
        get() = field
    var infoTextSize = 1
    var iconValue = false
    var dropdown_iconvalue_visible = false
    var line_starticon: Drawable? = null
    var line_endicon: Drawable? = null
    var counterEnabled = false
    var counterMax = 0
    var inputType: String? = "text"
    var endIconTint: Int? = null
        get() = field
    var infoTextView: TextViewBase? = null
    var icon: ImageView? = null
    var layModule: LinearLayout? = null
    var layClick: RelativeLayout? = null

    var textSize = 1f
    var textPaddingRight = 1f
    var infoText: String? = ""

    var active: Boolean? = false
    private var enabled: Boolean? = true
    var mandatory: Boolean? = false

    var requestFocus = false

    var mContext: Context? = null
    var v: View? = null
    private var label: String? = null

    /**
     * This two-argument constructor is the only constructor, so the view can only be built where
     * an AttributeSet is given, as in XML inflation.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context

        val inflater = LayoutInflater.from(context)
        v = inflater.inflate(R.layout.custom_line_textbox, this)
        val styledAttrs: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.LineEditText)

        // The casts throw if an id is missing from the inflated layout, so construction fails at
        // once and the non-null assertions used later cannot hit a missing view.
        appCompatEditText = findViewById<View>(R.id.floating_ext_app_comp_edit_id) as TextInputEditText
        textInputLayout = findViewById<View>(R.id.floating_ext_text_input_layout) as TextInputLayout
        infoTextView = findViewById(R.id.infoTextView)
        layModule = findViewById(R.id.layModule)
        layClick = findViewById(R.id.layClick)
        icon = findViewById<View>(R.id.img_icon) as ImageView


        try {
            // Attribute indices within R.styleable.LineEditText
            infoText = styledAttrs.getString(13)
            styledAttrs.getString(4)

            textSize = styledAttrs.getDimension(15, 16f)
            textPaddingRight = styledAttrs.getDimension(9, 0f)
            infoTextSize = styledAttrs.getInteger(8, 16)
            inputType = styledAttrs.getString(14)
            counterEnabled = styledAttrs.getBoolean(0, false)
            counterMax = styledAttrs.getInteger(1, 0)
            requestFocus = styledAttrs.getBoolean(10, false)
            iconValue = styledAttrs.getBoolean(5, false)
            dropdown_iconvalue_visible = styledAttrs.getBoolean(7, false)
            // The default is R.drawable.empty_1 when the attribute is not set, so the background
            // set below always has a resource id.
            outline_iconvalue_image = styledAttrs.getResourceId(6, R.drawable.empty_1)
            line_starticon = styledAttrs.getDrawable(11)
            line_endicon = styledAttrs.getDrawable(2)

            textInputLayout!!.startIconDrawable = line_starticon
            textInputLayout!!.endIconDrawable = line_endicon
            textInputLayout!!.endIconMode = -1

            // A null or unknown inputType falls to the else branch, which gives plain single-line
            // text.
            when (inputType) {
                "number", "numberSigned" -> {
                    appCompatEditText!!.inputType = EditorInfo.TYPE_CLASS_NUMBER
                }

                "textMultiLine" -> {
                    appCompatEditText!!.inputType =
                        EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_FLAG_IME_MULTI_LINE or
                                EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES or
                                EditorInfo.TYPE_TEXT_FLAG_AUTO_COMPLETE

                    // Turning single-line off and setting IME_FLAG_NO_ENTER_ACTION means the Enter
                    // key adds a new line instead of triggering an editor action.
                    appCompatEditText!!.setSingleLine(false)
                    appCompatEditText!!.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION
                }

                "phone" -> {
                    appCompatEditText!!.inputType = EditorInfo.TYPE_CLASS_PHONE
                }

                "numberDecimal" -> {
                    // Accepts a sign and a decimal point, for example -12.5.
                    appCompatEditText!!.inputType =
                        EditorInfo.TYPE_CLASS_NUMBER or EditorInfo.TYPE_NUMBER_FLAG_DECIMAL or
                                EditorInfo.TYPE_NUMBER_FLAG_SIGNED
                }

                "textCapWords" -> {
                    appCompatEditText!!.inputType =
                        EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_FLAG_CAP_WORDS
                }

                "textCapSentences" -> {
                    appCompatEditText!!.inputType =
                        EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES
                }

                "textPassword" -> {
                    appCompatEditText!!.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }

                else -> {
                    appCompatEditText!!.inputType = EditorInfo.TYPE_CLASS_TEXT
                }
            }

            if (requestFocus) {
                appCompatEditText!!.requestFocus()
            }

            // This check runs before the dropdown check, so when both flags are true the icon ends
            // up GONE.
            if (iconValue) {
                icon!!.visibility = View.VISIBLE
                icon!!.setBackgroundResource(outline_iconvalue_image)
            }
            if (dropdown_iconvalue_visible) {
                icon!!.visibility = View.GONE
            }

            textInputLayout!!.hint = infoText
            textInputLayout!!.counterMaxLength = counterMax
            textInputLayout!!.isCounterEnabled = counterEnabled

            // getDimension returns pixels, and this divides by density and truncates, so the
            // TextView textSize setter gets a whole number. For example, 48px at density 3.0 gives
            // 16, and 50px at density 3.0 gives 16.66, which becomes 16.
            val someFinal = (textSize / resources.displayMetrics.density).toInt()

            appCompatEditText!!.textSize = someFinal.toFloat()
            // createFromAsset throws if the asset at the app_font_path string is missing. The font
            // is applied to both the layout's hint label and the typed text.
            val externalTypeFace = Typeface.createFromAsset(context.assets, context.resources.getString(R.string.app_font_path))
            textInputLayout!!.typeface = externalTypeFace
            appCompatEditText!!.typeface = externalTypeFace
            val max_Length = 100
            val limitFilter = InputFilter.LengthFilter(max_Length)

            // setFilters replaces the whole filter array, so this limit of 100 holds only when the
            // finally block below does not replace it.
            appCompatEditText!!.setFilters(arrayOf<InputFilter>(limitFilter))

        } finally {

            // This runs even if the try block throws. When the counter is on with a positive
            // maximum, such as 250, the 100-character filter is swapped for a 250 limit, so the
            // counter and the input cap agree.
            if (counterEnabled && counterMax > 0) {
                val filterLength = InputFilter.LengthFilter(counterMax)
                appCompatEditText!!.setFilters(arrayOf(filterLength))
            }

            // The TypedArray must be recycled once the reads finish, and doing it in finally keeps
            // that true when an attribute step throws.
            styledAttrs.recycle()
        }

        // The watcher is added only after all setup is done, and it receives this view rather than
        // the bare edit text.
        appCompatEditText!!.addTextChangedListener(LineEditTextExtWatcher(this))
    }

    fun setError(s: CharSequence?) {
        // The error is enabled and the error icon cleared before the message is set, so the
        // message shows with no error icon.
        textInputLayout!!.isErrorEnabled = true
        textInputLayout!!.errorIconDrawable = null
        textInputLayout!!.error = s
    }

    fun setInfo(s: CharSequence?) {

        infoTextView!!.text = s
        infoTextView!!.setTextColor(resources.getColor(R.color.app_label_color, null))
        infoTextView!!.visibility = View.VISIBLE
    }

    fun setPassword(activity: Activity) {
        // Switches the end icon from the custom mode set in the constructor to a password toggle.
        // Its drawable and click handling are then overridden, so PasswordToggleListener, given
        // this view and the activity, handles taps.
        textInputLayout!!.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        textInputLayout!!.setEndIconDrawable(R.drawable.create_accnt_hide_password)
        // getEditText is asserted non-null, so this throws if the layout holds no edit text.
        val editText = textInputLayout!!.getEditText()!!
        editText.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        textInputLayout!!.setEndIconOnClickListener(PasswordToggleListener(this, activity))
    }

    fun setText(s: String?) {
        appCompatEditText!!.setText(s)
    }

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun setMandatory(mandatory: Boolean) {
        this.mandatory = mandatory
    }

    fun getLabel(): String? = label

    fun setLabel(label: String) {
        this.label = label
    }

    /**
     * The setter ignores null, so once the constructor assigns a view it cannot be cleared, and
     * the getter returns whatever was last assigned that was not null.
     */
    var appCompatEditText: TextInputEditText?
        get() = this.appCompatEditTextValue
        set(appCompatEditText) {
            if (appCompatEditText != null)
                this.appCompatEditTextValue = appCompatEditText
        }

    var textInputLayout: TextInputLayout?
        get() = this.textInputLayoutValue
        set(textInputLayout) {
            if (textInputLayout != null)
                this.textInputLayoutValue = textInputLayout
        }

    /**
     * This is an alias for appCompatEditText, so it returns the same view instance.
     */
    val editText: TextInputEditText?
        get() = this.appCompatEditText

    /**
     * This reads and writes the same private label that getLabel and setLabel use.
     */
    var labelMenu: String?
        get() = label
        set(value) {
            label = value
        }

    interface TextChangeListener {
        fun beforeChange()
        fun onChange()
        fun afterChange()
    }

    /**
     * This reads the current contents as a String. It throws only if appCompatEditText was never
     * assigned, which the constructor's casts rule out.
     */
    val text: String?
        get() = appCompatEditText!!.getText().toString()

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
