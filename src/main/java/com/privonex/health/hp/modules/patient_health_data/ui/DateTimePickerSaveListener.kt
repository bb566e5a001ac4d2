/*
 * Checks a date chosen in DateTimePickerDialog for an AddPatientActivity field. A date read as
 * dd-MM-yyyy that is not in the future is passed through AppUtils.reformatDate with
 * activity.DATE_FORMAT and that pattern and written into the field. A future date sets an error
 * instead.
 */
package com.privonex.health.hp.modules.patient_health_data.ui

import app.util.AppUtils
import com.privonex.health.hp.customview.edittext.floating_edittext.FloatingEditTextExt
import aa.DateTimePickerDialog

class DateTimePickerSaveListener(private val floatingEditTextExt: FloatingEditTextExt, private val activity: AddPatientActivity) : DateTimePickerDialog.SaveClickListener {

    override fun saveClicked(text: String, date: String) {

        if (!AppUtils.isFutureDate(date, "dd-MM-yyyy")) {
            floatingEditTextExt.setText(AppUtils.reformatDate(date, activity.DATE_FORMAT, "dd-MM-yyyy"))
        } else {
            floatingEditTextExt.setError("Invalid date")
        }

    }

}
