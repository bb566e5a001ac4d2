package com.privonex.health.hp.customview.edittext.kt

import android.app.Activity
import android.content.Context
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

class LineEditTextExtMaterial(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    var appCompatEditText: TextInputEditText?
        get() = appCompatEditTextValue
        set(value) {
            // A null value is ignored, so once the edit text is bound it can't be cleared through
            // this property.
            if (value != null) {
                appCompatEditTextValue = value
            }
        }
    var textInputLayout: TextInputLayout?
        get() = textInputLayoutValue
        set(value) {
            if (value != null) {
                textInputLayoutValue = value
            }
        }
    var textSize: Float = 1.0f
    var textPaddingRight: Float = 1.0f
    var infoTextSize: Int = 1
    var infoText: String? = ""
    var inputType: String? = "text"
    var counterEnabled: Boolean = false
    var counterMax: Int = 0
    var requestFocus: Boolean = false
    var icon: ImageView? = null
    var iconValue: Boolean = false
    var outline_iconvalue_image: Int = R.drawable.empty_1
    var dropdown_iconvalue_visible: Boolean = false
    var infoTextView: TextViewBase? = null
    var layModule: LinearLayout? = null
    var layClick: RelativeLayout? = null
    var mContext: Context? = null
    var v: View? = null
    private var label: String? = null
    var line_starticon: Drawable? = null
    var line_endicon: Drawable? = null

    /**
     * Method Name: mandatory
     * Description: mandatory flag of the text field
     *
     * @ - NA
     * @return
     */
    var mandatory: Boolean? = false
    /**
     * Method Name: active
     * Description: active flag of the text field
     *
     * @ - param
     * @return
     */
    var active: Boolean? = false
    private var defaultEnabled: Boolean? = true
    var endIconTint: Int? = null
    /**
     * Method Name: getEditText
     * Description: to get appcompat edit text view object
     *
     * @ - NA
     * @return - edit text object
     */
    val editText: TextInputEditText?
        get() = appCompatEditText

    /**
     * Method Name: setAppCompatEditTextValue
     * Description: to set app compat edit text view object
     *
     * @ - edit text object
     * @return
     */
    var appCompatEditTextValue: TextInputEditText? = null

    /**
     * Method Name: getTextInputLayoutValue
     * Description: to get app compat text input layout object
     *
     * @ - NA
     * @return - text input layout obj
     */
    /**
     * Method Name: setTextInputLayoutValue
     * Description: to set app compat text input layout object
     *
     * @ - text input layout obj
     * @return
     */
    var textInputLayoutValue: TextInputLayout? = null

    var textWatcher: TextWatcherCallback? = null

    /**
     * Method Name: getLabelMenu
     * Description: to get text box label value
     *
     * @ - NA
     * @return - Label value
     */
    fun getLabelMenu(): String? {
        return this.label
    }

    /**
     * Method Name: setLabelMenu
     * Description: to set text box label value
     *
     * @ - Label value
     * @return
     */

    fun setLabelMenu(label: String?) {
        this.label = label
    }

    fun getLabel(): String? {
        return this.label
    }

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun setMandatory(mandatory: Boolean) {
        this.mandatory = mandatory
    }

    // Binds the child views and applies the styled attributes
    init {
        this.mContext = context
        // Passing this as the root attaches the inflated children here, so the findViewById calls
        // below must come after this line.
        v = LayoutInflater.from(context).inflate(R.layout.custom_line_textbox_new, this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineEditText)
        appCompatEditText = findViewById<View>(R.id.floating_ext_app_comp_edit_id) as TextInputEditText
        textInputLayout = findViewById<View>(R.id.floating_ext_text_input_layout) as TextInputLayout
        infoTextView = findViewById(R.id.infoTextView)
        layModule = findViewById(R.id.layModule)
        layClick = findViewById(R.id.layClick)
        icon = findViewById<View>(R.id.img_icon) as ImageView
        try {
            // These indices are positions in the R.styleable.LineEditText array and must follow
            // the attribute order in that styleable.
            infoText = typedArray.getString(13)
            typedArray.getString(4)
            textSize = typedArray.getDimension(15, 16f)
            textPaddingRight = typedArray.getDimension(9, 0f)
            infoTextSize = typedArray.getInteger(8, 16)
            inputType = typedArray.getString(14)
            counterEnabled = typedArray.getBoolean(0, false)
            counterMax = typedArray.getInteger(1, 0)
            requestFocus = typedArray.getBoolean(10, false)
            iconValue = typedArray.getBoolean(5, false)
            dropdown_iconvalue_visible = typedArray.getBoolean(7, false)
            outline_iconvalue_image = typedArray.getResourceId(6, R.drawable.empty_1)
            line_starticon = typedArray.getDrawable(11)
            line_endicon = typedArray.getDrawable(2)

            textInputLayout!!.startIconDrawable = line_starticon
            textInputLayout!!.endIconDrawable = line_endicon
            // The custom mode lets the end drawable from the attributes show. setPassword later
            // switches to the password toggle.
            textInputLayout!!.endIconMode = TextInputLayout.END_ICON_CUSTOM

            // An absent inputType attribute leaves this null, and null takes the else branch,
            // which is plain text.
            when (inputType) {
                "number", "numberSigned" -> appCompatEditText!!.inputType = InputType.TYPE_CLASS_NUMBER
                "textMultiLine" -> {
                    appCompatEditText!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE or InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
                    appCompatEditText!!.isSingleLine = false
                    // Without an enter action, Enter inserts a line break instead of triggering an
                    // IME action.
                    appCompatEditText!!.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION
                }
                "textCapWords" -> appCompatEditText!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
                "phone" -> appCompatEditText!!.inputType = InputType.TYPE_CLASS_PHONE
                "textPassword" -> appCompatEditText!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                "numberDecimal" -> appCompatEditText!!.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
                "textCapSentences" -> appCompatEditText!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                else -> appCompatEditText!!.inputType = InputType.TYPE_CLASS_TEXT
            }

            if (requestFocus) {
                appCompatEditText!!.requestFocus()
            }

            if (this.iconValue) {
                icon!!.setVisibility(View.VISIBLE)
                icon!!.setBackgroundResource(outline_iconvalue_image)
            }

            // Checked after iconValue, so the dropdown flag hides the icon even when iconValue has
            // just shown it.
            if (dropdown_iconvalue_visible) {
                icon!!.setVisibility(View.GONE)
            }

            textInputLayout!!.hint = this.infoText
            textInputLayout!!.counterMaxLength = this.counterMax
            textInputLayout!!.isCounterEnabled = this.counterEnabled

            // getDimension returns pixels, and setTextSize reads its argument as sp, so dividing
            // by density turns the attribute back into a unit value. At density 2.0, a 16dp
            // attribute gives 32px, then 16, then 16sp. When the attribute is absent, the default
            // of 16f is treated as pixels and gives 8sp. toInt drops any fraction.
            val appTextSize = (textSize / resources.displayMetrics.density).toInt()
            appCompatEditText!!.setTextSize(appTextSize.toFloat())

            val fontFaceType = Typeface.createFromAsset(context.assets, context.resources.getString(R.string.app_font_path))
            textInputLayout!!.setTypeface(fontFaceType)
            appCompatEditText!!.setTypeface(fontFaceType)
            appCompatEditText!!.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(100)))


        } finally {
            // Runs even if the try block throws, and setFilters replaces the whole filter array,
            // so an enabled counter swaps the 100-character limit for counterMax. For example,
            // counterMax 10 limits input to 10 characters, while a disabled counter or a
            // counterMax of 0 keeps the limit at 100.
            if (counterEnabled && counterMax > 0) {
                appCompatEditText!!.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(counterMax)))
            }
            // Recycled in finally so the typed array is released even when reading or applying an
            // attribute throws.
            typedArray.recycle()
        }

        // Added after the filters are set, and only once for each instance of this view.
        appCompatEditText!!.addTextChangedListener(LineEditTextExtMaterialWatcher(this))
    }

    /**
     * Method Name: getText
     * Description: to retrieve the value from text box
     *
     * @ - NA
     * @return
     */
    fun getText(): String? {
        // Returns an empty string for an empty field, never null.
        return appCompatEditText!!.text.toString()
    }

    /**
     * Method Name: setText
     * Description: set the particular value for the input box
     *
     * @ - text box value
     * @return
     */
    fun setText(text: String?) {
        appCompatEditText!!.setText(text)
    }


    interface TextWatcherCallback {
        fun beforeTextChanged()
        fun onTextChanged()
        fun afterTextChanged()
    }


    /**
     * Method Name: setError
     * Description: set the error msg to text box
     *
     * @ - text box error msg
     * @return
     */
    fun setError(errorMsg: CharSequence?) {
        textInputLayout!!.isErrorEnabled = true
        // Clearing the error icon means no error icon is shown with the error message.
        textInputLayout!!.errorIconDrawable = null
        textInputLayout!!.error = errorMsg
    }

    /**
     * Method Name: setInfo
     * Description: set the information msg to text box
     *
     * @ - text box information msg
     * @return
     */
    fun setInfo(infoMsg: CharSequence?) {
        infoTextView!!.setText(infoMsg)
        infoTextView!!.setTextColor(resources.getColor(R.color.app_label_color, null))
        infoTextView!!.visibility = View.VISIBLE
    }

    /**
     * Method Name: setLabel
     * Description: to set text box label value
     *
     * @ - Label value
     * @return
     */
    fun setLabel(label: String) {
        this.label = label
    }

    /**
     * Method Name: setPassword
     * Description: for dynamically applying password toggle
     *
     * @param activity - displaying activity attach
     * @return
     */
    fun setPassword(activity: Activity) {
        textInputLayout!!.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        textInputLayout!!.setEndIconDrawable(R.drawable.create_accnt_hide_password)
        // The toggle only masks text when the field has a password variation, so the input type is
        // reset here. This also replaces whatever type the inputType attribute set.
        textInputLayout!!.editText!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        textInputLayout!!.setEndIconOnClickListener(PasswordToggleListener(this, activity))
    }
}
