package com.privonex.health.hp.modules.home_fragments.patients.ui.activity.bundle;

import java.io.Serializable;

/** The "patientList" extra of PatientListActivity; the screen reads it and keeps nothing from it. */
public class PatientListActivityBundle implements Serializable {
}
