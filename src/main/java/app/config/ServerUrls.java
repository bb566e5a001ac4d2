/*
 * Holds the app's server endpoint addresses as public static strings, built by joining a few root
 * addresses with fixed paths. When the class initialises, the roots baseUrl, ccUrl, operationsUrl,
 * ccApiUrl, healthUrl and testServerUrl are read from string resources through
 * AppController.instance, and the static block derives initNativeUrl and doctorValidationUrl from
 * those first values. setBaseUrls then replaces the three roots baseUrl, ccUrl and operationsUrl,
 * and rebuilds the other endpoint fields from them and from the unchanged healthUrl, testServerUrl
 * and help base. Endpoint fields without an initialiser stay null until setBaseUrls runs, so it
 * must be called before they are read. Callers append query values, ids or path segments to the
 * stored strings themselves.
 */
package app.config;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.controller.AppController;

/**
 * Every member is static, so there is one shared set of addresses per process, and a later
 * setBaseUrls call overwrites what an earlier call wrote.
 */
final public class ServerUrls {

    public static String emptyString = "";
    /**
     * The fields declared from here through oauthAuthoritiesUrl have no initialiser, so each
     * starts as null and is first assigned inside setBaseUrls. The fields listed on this line are
     * built on baseUrl, apart from communicateUrl, which is built on testServerUrl.
     */
    public static String communicateUrl, doctorLoginUrl, usernameAvailableUrl, checkUserWithPhoneUrl, medicalRecordAvailableUrl,
            resendClaimAccountSmsUrl, resendVerifyUserUrl, enablePatientUrl, disablePatientUrl, savePatientCategoryUrl,
            patientProfileDashboardUrl, patientProfileInfoUrl, patientMedicalTestUrl, historyForPhrItemUrl, allDailyLogsAdminUrl,
            patientCategoryListUrl, patientHealthConditionUrl;
    /**
     * Patient record lookups and saves, appointment actions and session endpoints in this group
     * are joined onto baseUrl in setBaseUrls.
     */
    public static String patientContraindicationUrl, patientHospitalizationUrl, patientSocialHistoryUrl, patientFamilyHistoryUrl,
            patientProcedureUrl, patientVaccinationUrl, patientAllergyUrl, patientMedicationUrl, saveIllnessUrl, saveVaccinationUrl,
            saveProcedureUrl, saveHospitalizationUrl, saveGeneralPhrItemUrl, saveAllergyUrl, saveSocialHistoryUrl, deletePhrItemUrl,
            deleteTrackerEntryUrl, addDeviceForUserWithUuidUrl, adminConfirmAppointmentUrl, rejectAppointmentUrl, rescheduleAppointmentUrl,
            adminMakeNoShowAppointmentUrl, doctorVideoConsultationSessionUrl, signoutUrl, savePrescriptionUrl, phrItemAttachmentUrl;
    /**
     * Tracker, registration, care package and billing endpoints. All of them take the baseUrl
     * root, so changing the baseUrl argument of setBaseUrls moves the whole group.
     */
    public static String addTrackerEntryUrl, updateTrackerEntryUrl, addDailyLogsByAdminUrl, saveMedicalTestUrl, setUnitSettingsUrl,
            getTrackerEntryUrl, reviewTrackerEntriesUrl, trackerEntryStreamsUrl, getTrackerEntriesUrl, downloadDicomImageUrl,
            getOrganizationInfoUrl, resendVerificationCodeUrl, saveContactInfoForUserUrl, getAllMonitoredPackagesUrl,
            monitoredPatientsForPackageUrl, monitoredPackageDetailsUrl, monitoredPackageTeamUrl, addSubscriptionForPatientUrl,
            billingListUrl, addPatientBillingLegacyUrl, reviewTrackerEntriesUrlV2, addDayNoteUrl, addDayNoteForPatientUrl,
            saveProfilePatientByAdminUrl, saveContactUrl, saveEmergencyNumberUrl;
    /**
     * Mostly baseUrl endpoints, but textConsultationUrl in this group is built on ccUrl, so it
     * follows the second argument of setBaseUrls rather than the first.
     */
    public static String saveMedicalInsuranceUrl, deleteInsuranceItemUrl, forgotPasswordUrl, appointmentDetailsUrl, listAllAppointmentsUrl,
            createAccountUrl, validateVerificationCodeV2Url, checkUserValidityUrl, checkUsernameAvailabilityUrl, validateDomainUrl,
            registrationResendCodeUrl, checkDomainNameAvailabilityUrl, questionDetailsByAdminUrl, logConsultationPdfLinkPathUrl,
            saveVideoConfigurationUrl, questionSettingsUrl, textConsultationUrl, unitSettingsTokenUrl, organizationConfigurationUrl,
            organizationForUserUrl, clinicConsultationSettingsUrl, saveClinicSettingsUrl, savePracticeLocationUrl, getConsultationsUrl,
            editReviewNoteUrl, logConsultationSummaryPdfLinkUrl;
    /**
     * Consultation, question and account endpoints. employeeSearchUrl and adminEmployeeSearchUrl
     * are built on ccUrl, and the rest of this group on baseUrl.
     */
    public static String logConsultationSummaryUrl, logConsultationsListUrl, appointmentsForSpecifiedDayUrl, saveGoalsUrl,
            concludeLogConsultationUrl, sendPaymentReminderUrl, overDueReminderUrl, expectingReplyReminderUrl, assignQuestionUrl,
            addAnswerUrl, saveQuestionSettingsUrl, saveOrganizationConfigurationUrl, healthJournalSettingsUrl,
            updateHealthJournalSettingsUrl, filterQuestionUrl, ignoreQuestionUrl, getAllDoctorsOfOrganizationUrl, employeeSearchUrl,
            adminEmployeeSearchUrl, isEmailValidUrl, userInfoUrl, contactForUserUrl, changeEmailUrl, changeEmailWithPasswordUrl,
            changeOrganizationNameUrl, changePhoneUrl;
    /**
     * The timeline and follow lists in this group (timelineWithCountUrl, userTimelineWithCountUrl,
     * followingListUrl, recommendedListUrl, followersListUrl) are built on healthUrl, which
     * setBaseUrls never reassigns. The rest of the group is built on baseUrl.
     */
    public static String updatePasswordUsingTokenUrl, updatePasswordUsingTokenV3Url, registerUserUrl, verifyPhoneUrl,
            resendVerifyPhoneOtpUrl, mergeWithExistingUserUrl, startAsFreshUserUrl, endVideoSessionUrl, isVideoSessionEndedUrl,
            liveVideoSessionUrl, startVideoSessionUrl, alertRemotePartyUrl, combinedPostsAndTipsUrl, listCalendarViewUrl,
            getPatientsByNameUrl, setUnitSettingsUrlAlt, questionAttachmentUrl, getOrganizationsListUrl, detailsForOrgAppointmentUrl,
            consultationsListForDoctorUrl, timelineWithCountUrl, userTimelineWithCountUrl, followingListUrl, recommendedListUrl,
            followersListUrl, commentsOnItemUrl;
    /**
     * userTimelineItemWithProfileUrl and commentsOnItemPrefixUrl use healthUrl, while
     * commentsOnItemUrl uses baseUrl. The two comment endpoints therefore can point at different
     * hosts.
     */
    public static String userTimelineItemWithProfileUrl, profileInfoUrl, agreeItemUrl, unagreeItemUrl, viewItemUrl, shareItemUrl,
            followNodeUrl, unFollowNodeUrl, recommendNodeUrl, commentsOnItemPrefixUrl, addDeviceForDoctorUrl, getAllTrackablesUrl,
            getTrackersUrl, getEntriesForTrackableUrl, getPatientDashboardUrl, monitorTrackerEntriesUrl, monitorAddTrackerEntryUrl,
            monitorUpdateTrackerEntryUrl, monitorDeleteTrackerEntryUrl, setDefaultTrackersUrl, trackerEntriesGraphUrl,
            trackerDetailsUrl, allHealthConditionUrl, countriesUrl, statesInCountryUrl, citiesInStateUrl;
    /**
     * helpBaseUrl and helpLinkUrl receive the same resource value in one chained assignment. The
     * page fields below are all built on helpBaseUrl.
     */
    public static String phrItemEntryAttachmentUrl, saveAvatarUrl, clearUserUnreadCountUrl, trackerTemplateUrl, paymentSettingsUrl,
            savePaymentSettingsUrl, supportedCurrencyListUrl, helpBaseUrl, helpLinkUrl;
    /**
     * Help page addresses. Numbered variants of one name are separate fields that receive the same
     * page path, so changing one field does not move the others.
     */
    public static String addingPatientsHelpUrl1, confirmRescheduleHelpUrl, maintainPaperRecordsHelpUrl1, monitoringSetupHelpUrl,
            questionServiceHelpUrl, managingPhrHelpUrl1, remoteMonitoringHelpUrl1, managingPhrHelpUrl2, managingPhrHelpUrl3,
            maintainPaperRecordsHelpUrl2, updateOnlinePaymentHelpUrl, remoteMonitoringPatientsHelpUrl1,
            remoteMonitoringPatientsHelpUrl2, remoteMonitoringPatientsHelpUrl3, howRemoteMonitoringHelpUrl1,
            howRemoteMonitoringHelpUrl2, howRemoteMonitoringHelpUrl3, howRemoteMonitoringHelpUrl4, consultationChargesHelpUrl;
    public static String managingPhrHelpUrl4, managingPhrHelpUrl5, managingPhrHelpUrl6, managingPhrHelpUrl7, managingPhrHelpUrl8,
            managingPhrHelpUrl9, managingPhrHelpUrl10, managingPhrHelpUrl11, managingPhrHelpUrl12, managingPhrHelpUrl13,
            managingPhrHelpUrl14, managingPhrHelpUrl15, managingPhrHelpUrl16, managingPhrHelpUrl17, managingPhrHelpUrl18,
            managingPhrHelpUrl19, managingPhrHelpUrl20;
    public static String howRemoteMonitoringHelpUrl5, howRemoteMonitoringHelpUrl6, maintainPaperRecordsHelpUrl3,
            patientCategoryHelpUrl1, patientCategoryHelpUrl2, patientCategoryHelpUrl3, addingPatientsHelpUrl2,
            whatIsVirtualPracticeHelpUrl, creatingPatientCategoriesHelpUrl, setupAcceptAppointmentHelpUrl,
            setupPaymentSettingsHelpUrl, prescriptionsBillingHelpUrl, frequentlyPrescribedMedicationsHelpUrl,
            remoteMonitoringSetupHelpUrl1, remoteMonitoringSetupHelpUrl2, remoteMonitoringSetupHelpUrl3,
            remoteMonitoringSetupHelpUrl4, chronicCareTeamsHelpUrl, indiaPaymentHelpUrl, setupOnlinePaymentHelpUrl;
    /**
     * Apart from addAppointmentUrl, chargeConsultationUrl and medicationListUrl (baseUrl) and
     * hpTermsUrl (operationsUrl), these are built on ccUrl.
     */
    public static String employeeUrl, branchListByOrganizationUrl, metaDataUrl, appointmentsAvailableSlotsUrl, addAppointmentUrl,
            chargeConsultationUrl, patientSearchUrl, medicationListUrl, notificationUrl, notificationReadUrl, notificationReadAllUrl,
            notificationUnreadCountUrl, hpTermsUrl;
    /**
     * This group mixes absolute endpoints with host-less fragments: helpPathPrefix,
     * labOrderHelpUrl and textConsultationSettingsPath are bare paths, and httpsPrefix is only a
     * scheme. Callers must join those fragments to a host themselves.
     */
    public static String relatedUserUrl, labTestUrl, labListUrl, labOrderListUrl, helpPathPrefix, labOrderHelpUrl, httpsPrefix,
            textConsultationSettingsPath, patientV4SearchUrl, vpListUrl, getAllTrackersForPatientUrl, blogListPathUrl, blogPathUrl,
            qrCodeUrl, twoFactorValidateUrl, twoFactorAccountResetUrl, twoFactorResetApproveUrl, phoneCodeListUrl, myBillPdfLinkUrl,
            adminPatientPathUrl, branchListByEmployeePathUrl, branchListByOrganizationPathUrl;
    /**
     * This field and the ones down to oauthAuthoritiesUrl are filled at the end of setBaseUrls,
     * mostly from ccUrl under its i-api paths.
     */
    public static String ratingsCustomerUrl;
    public static String ratingRequestOrganizationUrl;
    public static String ratingRequestUrl;
    public static String ratingDetailsUrl;
    public static String clientOrganizationListUrl;
    public static String patientRecordUrl;
    public static String ratingRequestRetryUrl;
    public static String patientRegistrationSettingsUrl;
    public static String medicalConditionsIcd11Url;
    public static String s3UploadUrl;
    public static String addPatientUrl;
    public static String businessContactUrl;
    public static String billingReportUrl;
    public static String addPatientBillingUrl;
    public static String updatePatientBillingUrl;
    public static String getPatientBillingUrl;
    public static String resendPatientBillInvoiceUrl;
    public static String branchListByEmployeeV2Url;
    public static String questionnaireWebviewPath;
    public static String medicationStopUrl;
    public static String oauthAuthoritiesUrl;
    /**
     * This is the resource value and holds only until setBaseUrls replaces it. The static block
     * below reads it first, so initNativeUrl always reflects this resource value.
     */
    public static String baseUrl = AppController.instance.getResources().getString(R.string.BASE_URL);
    /**
     * It reads the same resource as ccApiUrl. setBaseUrls reassigns only ccUrl, so after that call
     * the two can differ.
     */
    public static String ccUrl = AppController.instance.getResources().getString(R.string.BASE_URL_CC_API);
    /**
     * The starting root for hpTermsUrl and medicalConditionsIcd11Url, which setBaseUrls
     * overwrites.
     */
    public static String operationsUrl = AppController.instance.getResources().getString(R.string.BASE_OPERATIONS_URL);
    /**
     * setBaseUrls never reassigns this field, so doctorValidationUrl keeps the resource host
     * whatever roots are passed later.
     */
    public static String ccApiUrl = AppController.instance.getResources().getString(R.string.BASE_URL_CC_API);
    /**
     * Read from the TEST_SERVER_URL setting, not changed by setBaseUrls. Only communicateUrl is
     * built from it.
     */
    public static String testServerUrl = AppController.instance.getResources().getString(R.string.TEST_SERVER_URL);
    /**
     * setBaseUrls never reassigns this field. The timeline, follow list and comment prefix
     * endpoints therefore keep the resource host after any setBaseUrls call.
     */
    public static String healthUrl = AppController.instance.getResources().getString(R.string.BASE_URL_HEALTH);
    /**
     * Assigned once in the static block and not rebuilt by setBaseUrls.
     */
    public static String initNativeUrl;
    public static String doctorValidationUrl;

    static {
        AppController.instance.getResources().getString(R.string.BASE_URL2);
        // Static initialisers run in textual order, so baseUrl and ccApiUrl already hold their
        // resource values here. Class initialisation dereferences AppController.instance, so that
        // instance must exist before any member of this class is first touched.
        initNativeUrl = baseUrl + "initNative?";
        // The value ends in "?" so the caller can append query parameters. It is built from
        // ccApiUrl, not ccUrl.
        doctorValidationUrl = ccApiUrl + "c/api/auth/doctorValidationWithUserName?";
    }

    /**
     * Replaces the three roots and reassigns every endpoint field below from them. devOrStage must
     * not be null, because equals is called on it. With "0" the roots are given their separators
     * here. With any other value they are taken as passed, so callers must supply them ready to
     * append to.
     */
    public static void setBaseUrls(String _baseUrl, String _ccUrl, String _operationsUrl, String devOrStage) {
        // Example: with "0", _baseUrl "X" becomes baseUrl "X/api/" and _ccUrl "Y" becomes ccUrl
        // "Y/". Passing "X/api/" with any other flag gives the same baseUrl.
        if(devOrStage.equals("0")){//setting url as "/<path>"
            baseUrl = _baseUrl + "/api/";
            ccUrl = _ccUrl + "/";
            operationsUrl = _operationsUrl + "/";
        }else{
            // Used as is, so the argument must already end with the separator the paths expect. If
            // "X/api" were passed without the slash, doctorLoginUrl would come out as
            // "X/apiauth/doctorLogin?".
            baseUrl = _baseUrl;
            ccUrl = _ccUrl;
            operationsUrl = _operationsUrl;
        }
        communicateUrl = testServerUrl + "communicate";
        // Each endpoint is plain concatenation. Example: baseUrl "X/api/" gives doctorLoginUrl
        // "X/api/auth/doctorLogin?", and the trailing "?" lets the caller add "name=value" pairs
        // directly.
        doctorLoginUrl = baseUrl + "auth/doctorLogin?";
        usernameAvailableUrl = baseUrl + "doctorsClientApi/isUsernameAvailable?";
        checkUserWithPhoneUrl = baseUrl + "usersClientApi/checkUserWithPhoneNumber?";
        medicalRecordAvailableUrl = baseUrl + "doctorsClientApi/isMedicalRecordNumberAvailable?";
        resendClaimAccountSmsUrl = baseUrl + "userClientApi/resendClaimAccountSMS?";
        resendVerifyUserUrl = baseUrl + "usersClientApi/resendVerifyUserByUsername?";
        enablePatientUrl = baseUrl + "doctorsClientApi/enablePatient?";
        disablePatientUrl = baseUrl + "doctorsClientApi/disablePatient?";
        savePatientCategoryUrl = baseUrl + "patientCategoryClientApi/savePatientCategory?";
        patientProfileDashboardUrl = baseUrl + "doctorsClientApi/getPatientProfileDashboard?";
        patientProfileInfoUrl = baseUrl + "doctorsClientApi/getPatientProfileInfo?";
        patientMedicalTestUrl = baseUrl + "doctorsClientApi/getPatientMedicalTest?";
        historyForPhrItemUrl = baseUrl + "doctorsClientApi/getHistoryForPHRItem?";
        allDailyLogsAdminUrl = baseUrl + "dailyLogsClientApi/getAllDailyLogsAdmin?";
        patientCategoryListUrl = baseUrl + "patientCategoryClientApi/getPatientCategoryList?";
        patientHealthConditionUrl = baseUrl + "doctorsClientApi/getPatientHealthCondition?";
        patientContraindicationUrl = baseUrl + "doctorsClientApi/getPatientContraindication?";
        patientHospitalizationUrl = baseUrl + "doctorsClientApi/getPatientHospitalization?";
        patientSocialHistoryUrl = baseUrl + "doctorsClientApi/getPatientSocialHistory?";
        patientFamilyHistoryUrl = baseUrl + "doctorsClientApi/getPatientFamilyHistory?";
        patientProcedureUrl = baseUrl + "doctorsClientApi/getPatientProcedure?";
        patientVaccinationUrl = baseUrl + "doctorsClientApi/getPatientVaccination?";
        patientAllergyUrl = baseUrl + "doctorsClientApi/getPatientAllergy?";
        patientMedicationUrl = baseUrl + "doctorsClientApi/getPatientMedication?";
        saveIllnessUrl = baseUrl + "doctorsClientApi/saveIllness?";
        saveVaccinationUrl = baseUrl + "doctorsClientApi/saveVaccination?";
        saveProcedureUrl = baseUrl + "doctorsClientApi/saveProcedure?";
        saveHospitalizationUrl = baseUrl + "patientsClientApi/saveHospitalization?";
        saveGeneralPhrItemUrl = baseUrl + "patientsClientApi/saveGeneralPhrItem?";
        saveAllergyUrl = baseUrl + "doctorsClientApi/saveAllergy?";
        saveSocialHistoryUrl = baseUrl + "patientsClientApi/saveSocialHistory?";
        deletePhrItemUrl = baseUrl + "doctorsClientApi/deletePHRItem?";
        deleteTrackerEntryUrl = baseUrl + "monitorClientApi/deleteTrackerEntry?";
        // No trailing "?" here, unlike most neighbours, so a caller adding query parameters must
        // supply the "?" itself.
        addDeviceForUserWithUuidUrl = baseUrl + "doctorsClientApi/addDeviceForUserWithUUID";
        adminConfirmAppointmentUrl = baseUrl + "adminServicesClientApi/adminConfirmAppointment?";
        rejectAppointmentUrl = baseUrl + "adminServicesClientApi/rejectAppointment?";
        rescheduleAppointmentUrl = baseUrl + "adminServicesClientApi/rescheduleAppointment?";
        adminMakeNoShowAppointmentUrl = baseUrl + "adminServicesClientApi/adminMakeNoShowAppointment?";
        doctorVideoConsultationSessionUrl = baseUrl + "videoConsultationClientApi/getDoctorVideoConsultationSession?";
        signoutUrl = baseUrl + "auth/signout?";
        savePrescriptionUrl = baseUrl + "doctorsClientApi/savePrescription?";
        phrItemAttachmentUrl = baseUrl + "doctorsClientApi/getPHRItemAttachment?";
        addTrackerEntryUrl = baseUrl + "doctorsClientApi/addTrackerEntry?";
        updateTrackerEntryUrl = baseUrl + "doctorsClientApi/updateTrackerEntry?";
        addDailyLogsByAdminUrl = baseUrl + "dailyLogsClientApi/addDailyLogsByAdmin?";
        saveMedicalTestUrl = baseUrl + "doctorsClientApi/saveMedicalTest?";
        setUnitSettingsUrl = baseUrl + "setUnitSettingsUsingToken?";
        getTrackerEntryUrl = baseUrl + "doctorsClientApi/getTrackerEntry?";
        reviewTrackerEntriesUrl = baseUrl + "doctorsClientApi/reviewTrackerEntriesForPatient?";
        trackerEntryStreamsUrl = baseUrl + "doctorsClientApi/getTrackerEntryStreams?";
        getTrackerEntriesUrl = baseUrl + "doctorsClientApi/getTrackerEntries?";
        downloadDicomImageUrl = baseUrl + "doctorsClientApi/downloadDicomImageForFrame?";
        getOrganizationInfoUrl = baseUrl + "doctorsClientApi/getOrganizationInfo?";
        resendVerificationCodeUrl = baseUrl + "registration/resendVerificationCode?";
        saveContactInfoForUserUrl = baseUrl + "registration/saveContactInfoForUser?";
        getAllMonitoredPackagesUrl = baseUrl + "carePackageClientApi/getAllMonitoredPackagesForOrganization?";
        monitoredPatientsForPackageUrl = baseUrl + "carePackageClientApi/getMonitoredPatientsForPackage?";
        monitoredPackageDetailsUrl = baseUrl + "carePackageClientApi/getMonitoredPackageDetails?";
        monitoredPackageTeamUrl = baseUrl + "carePackageClientApi/getMonitoredPackageTeam?";
        addSubscriptionForPatientUrl = baseUrl + "carePackageClientApi/addSubscriptionForpatient?";
        billingListUrl = baseUrl + "billingClientApi/getBillingList?";
        addPatientBillingLegacyUrl = baseUrl + "billingClientApi/addPatientBilling?";
        reviewTrackerEntriesUrlV2 = baseUrl + "doctorsClientApi/reviewTrackerEntriesForPatient?";
        addDayNoteUrl = baseUrl + "monitorClientApi/addDayNote?";
        addDayNoteForPatientUrl = baseUrl + "doctorsClientApi/addDayNoteForPatient?";
        saveProfilePatientByAdminUrl = baseUrl + "doctorsClientApi/saveProfilePatientByAdmin?";
        saveContactUrl = baseUrl + "doctorsClientApi/saveContact?";
        saveEmergencyNumberUrl = baseUrl + "doctorsClientApi/saveEmergencyNumber?";
        saveMedicalInsuranceUrl = baseUrl + "doctorsClientApi/saveMedicalInsurence?";
        deleteInsuranceItemUrl = baseUrl + "doctorsClientApi/deleteInsuranceItem?";
        forgotPasswordUrl = baseUrl + "userClientApi/forgotPassword?";
        appointmentDetailsUrl = baseUrl + "adminServicesClientApi/getAppointmentDetails?";
        listAllAppointmentsUrl = baseUrl + "adminServicesClientApi/listAllAppointments?";
        createAccountUrl = baseUrl + "registration/createAccount?";
        validateVerificationCodeV2Url = baseUrl + "registration/validateVerificationCodeV2?";
        // checkUserValidityUrl, checkUsernameAvailabilityUrl and checkDomainNameAvailabilityUrl
        // end without "?", so any query string needs its own separator.
        checkUserValidityUrl = baseUrl + "registration/checkUserValidity";
        checkUsernameAvailabilityUrl = baseUrl + "registration/checkUsernameAvailability";
        validateDomainUrl = baseUrl + "registration/validateDomainUrl?";
        registrationResendCodeUrl = baseUrl + "registration/resendVerificationCode?";
        checkDomainNameAvailabilityUrl = baseUrl + "registration/checkDomainNameAvailability";
        questionDetailsByAdminUrl = baseUrl + "questionClientApi/getQuestionDetailsByAdmin?";
        // Ends with "/" so that an identifier can be appended as a path segment. The next field,
        // logConsultationSummaryPdfLinkUrl, names the same endpoint without the slash.
        logConsultationPdfLinkPathUrl = baseUrl + "logConsultationClientApi/logConsultationSummaryPdfLink/";
        saveVideoConfigurationUrl = baseUrl + "videoConsultationClientApi/saveVideoConfiguration?";
        questionSettingsUrl = baseUrl + "questionClientApi/getQuestionSettings?";
        // Joined to ccUrl. In "0" mode, ccUrl "Y" becomes "Y/", giving
        // "Y/c/api/v1/serviceOffering/textConsultation/", with a path segment expected after it.
        textConsultationUrl = ccUrl + "c/api/v1/serviceOffering/textConsultation/";
        unitSettingsTokenUrl = baseUrl + "getUnitSettingsUsingToken?";
        organizationConfigurationUrl = baseUrl + "settingsClientApi/getOrganizationConfiguration?";
        organizationForUserUrl = baseUrl + "userClientApi/getOrganizationForUser?";
        clinicConsultationSettingsUrl = baseUrl + "clinicConsultationSettingsClientApi/getClinicConsultationSettings?";
        saveClinicSettingsUrl = baseUrl + "clinicConsultationSettingsClientApi/saveClinicSettings?";
        savePracticeLocationUrl = baseUrl + "clinicConsultationSettingsClientApi/savePracticeLocation?";
        getConsultationsUrl = baseUrl + "doctorsClientApi/getConsultations?";
        editReviewNoteUrl = baseUrl + "logConsultationClientApi/editReviewNote?";
        logConsultationSummaryPdfLinkUrl = baseUrl + "logConsultationClientApi/logConsultationSummaryPdfLink";
        logConsultationSummaryUrl = baseUrl + "logConsultationClientApi/getLogConsultationSummary?";
        logConsultationsListUrl = baseUrl + "logConsultationClientApi/getLogConsultationsList?";
        appointmentsForSpecifiedDayUrl = baseUrl + "logConsultationClientApi/getAppointmentsForTheSpecifiedDay?";
        saveGoalsUrl = baseUrl + "doctorsClientApi/saveGoals?";
        concludeLogConsultationUrl = baseUrl + "logConsultationClientApi/concludeLogConsultationSession?";
        sendPaymentReminderUrl = baseUrl + "questionClientApi/sendPaymentReminder?";
        overDueReminderUrl = baseUrl + "questionClientApi/sendOverDueReminderToDoctorFromAdmin?";
        expectingReplyReminderUrl = baseUrl + "questionClientApi/sendExpectingReplayReminderToPatient?";
        assignQuestionUrl = baseUrl + "questionClientApi/assignQuestion?";
        addAnswerUrl = baseUrl + "questionClientApi/addAnswer?";
        saveQuestionSettingsUrl = baseUrl + "questionClientApi/saveQuestionSettings?";
        saveOrganizationConfigurationUrl = baseUrl + "settingsClientApi/saveOrganizationConfiguration?";
        healthJournalSettingsUrl = baseUrl + "dailyLogsClientApi/getHealthJournalSettings?";
        updateHealthJournalSettingsUrl = baseUrl + "dailyLogsClientApi/updateHealthJournalSettings?";
        filterQuestionUrl = baseUrl + "questionClientApi/filterQuestion?";
        ignoreQuestionUrl = baseUrl + "questionClientApi/ignoreQuestion?";
        getAllDoctorsOfOrganizationUrl = baseUrl + "employeeClientApi/getAllDoctorsOfOrganization?";
        // Built on ccUrl, unlike the baseUrl endpoints around it, so it follows the second
        // argument of setBaseUrls.
        employeeSearchUrl = ccUrl + "employee/search?";
        adminEmployeeSearchUrl = ccUrl + "i-api/v1.0/administration/employee/search?";
        // Ends with "emailId=", so the caller appends only the address value. Example: appending
        // "a@b" yields "…isEmailValid?emailId=a@b".
        isEmailValidUrl = baseUrl + "isEmailValid?emailId=";
        userInfoUrl = baseUrl + "userClientApi/getUserInfo";
        contactForUserUrl = baseUrl + "userClientApi/getContactForUser?";
        changeEmailUrl = baseUrl + "userClientApi/changeEmail";
        changeEmailWithPasswordUrl = baseUrl + "userClientApi/changeEmailWithPassword";
        changeOrganizationNameUrl = baseUrl + "doctorsClientApi/changeOrganizationName";
        changePhoneUrl = baseUrl + "userClientApi/changePhone";
        updatePasswordUsingTokenUrl = baseUrl + "auth/updatePasswordUsingToken";
        updatePasswordUsingTokenV3Url = baseUrl + "auth/updatePasswordUsingTokenV3";
        registerUserUrl = baseUrl + "userClientApi/register";
        verifyPhoneUrl = baseUrl + "userClientApi/verifyPhone";
        resendVerifyPhoneOtpUrl = baseUrl + "userClientApi/resendVerifyPhoneOTP?";
        mergeWithExistingUserUrl = baseUrl + "userClientApi/mergeWithExistingUser";
        startAsFreshUserUrl = baseUrl + "userClientApi/startAsFreshUser";
        // This and the next four video session endpoints end with "appointmentId=", so the
        // appointment id is appended directly with no extra separator.
        endVideoSessionUrl = baseUrl + "videoConsultationClientApi/endVideoSession?appointmentId=";
        isVideoSessionEndedUrl = baseUrl + "videoConsultationClientApi/isVideoSessionEnded?appointmentId=";
        liveVideoSessionUrl = baseUrl + "videoConsultationClientApi/liveVideoSession?appointmentId=";
        startVideoSessionUrl = baseUrl + "videoConsultationClientApi/startVideoSession?appointmentId=";
        alertRemotePartyUrl = baseUrl + "videoConsultationClientApi/alertRemoteParty?appointmentId=";
        combinedPostsAndTipsUrl = baseUrl + "healthNetworkClientApi/getCombinedListOfPostsAndTips?";
        listCalendarViewUrl = baseUrl + "appointmentClientApi/listCalendarViewForAdmin?";
        getPatientsByNameUrl = baseUrl + "doctorsClientApi/getPatientsByName?";
        setUnitSettingsUrlAlt = baseUrl + "setUnitSettingsUsingToken?";
        questionAttachmentUrl = baseUrl + "questionClientApi/getQuestionAttachment?";
        getOrganizationsListUrl = baseUrl + "patients/getOrganizationsList?";
        detailsForOrgAppointmentUrl = baseUrl + "appointmentClientApi/getDetailsForOrgAppointmentView?";
        consultationsListForDoctorUrl = baseUrl + "appointmentClientApi/getConsultationsListForDoctor?";
        // Built on healthUrl, so the arguments of setBaseUrls do not affect it. The trailing "/"
        // expects a path segment.
        timelineWithCountUrl = healthUrl + "getTimelineWithCount/";
        userTimelineWithCountUrl = healthUrl + "getUserTimelineWithCount/";
        followingListUrl = healthUrl + "getFollowingList/";
        recommendedListUrl = healthUrl + "getRecommendedList/";
        followersListUrl = healthUrl + "getFollowersList/";
        // Built on baseUrl, whereas commentsOnItemPrefixUrl further down uses healthUrl.
        commentsOnItemUrl = baseUrl + "streams/commentsOnItem";
        userTimelineItemWithProfileUrl = healthUrl + "getUserTimelineItemWithProfile/";
        profileInfoUrl = baseUrl + "patientsClientApi/getProfileInfo?";
        // agreeItemUrl, unagreeItemUrl and viewItemUrl end in "/?", so query parameters follow a
        // slash.
        agreeItemUrl = baseUrl + "healthNetworkClientApi/agreeItem/?";
        unagreeItemUrl = baseUrl + "healthNetworkClientApi/unagreeItem/?";
        viewItemUrl = baseUrl + "healthNetworkClientApi/viewItem/?";
        shareItemUrl = baseUrl + "healthNetworkClientApi/shareItem?";
        followNodeUrl = baseUrl + "streams/followNode?";
        unFollowNodeUrl = baseUrl + "streams/unFollowNode?";
        recommendNodeUrl = baseUrl + "streams/recommendNode?";
        commentsOnItemPrefixUrl = healthUrl + "getCommentsOnItem/";
        addDeviceForDoctorUrl = baseUrl + "doctorsClientApi/addDeviceForDoctor";
        getAllTrackablesUrl = baseUrl + "monitorClientApi/getAllTrackables?";
        getTrackersUrl = baseUrl + "monitorClientApi/getTrackers?";
        getEntriesForTrackableUrl = baseUrl + "monitorClientApi/getEntriesForTrackable?";
        // Ends with "token=", so the token value is appended directly.
        getPatientDashboardUrl = baseUrl + "monitorClientApi/getPatientDashboard?token=";
        monitorTrackerEntriesUrl = baseUrl + "monitorClientApi/getTrackerEntries?";
        monitorAddTrackerEntryUrl = baseUrl + "monitorClientApi/addTrackerEntry?";
        monitorUpdateTrackerEntryUrl = baseUrl + "monitorClientApi/updateTrackerEntry?";
        monitorDeleteTrackerEntryUrl = baseUrl + "monitorClientApi/deleteTrackerEntry?";
        setDefaultTrackersUrl = baseUrl + "monitorClientApi/setDefaultTrackers?";
        // Ends with "trackableId=", so only the id value is appended.
        trackerEntriesGraphUrl = baseUrl + "monitorClientApi/getTrackerEntriesForGraphUsingTrackable?trackableId=";
        trackerDetailsUrl = baseUrl + "monitorClientApi/getTrackerDetails?";
        allHealthConditionUrl = baseUrl + "patients/getAllHealthCondition?";
        countriesUrl = baseUrl + "patients/getCountries?";
        statesInCountryUrl = baseUrl + "patients/getStatesInCountry?";
        citiesInStateUrl = baseUrl + "patients/getCitiesInState?";
        phrItemEntryAttachmentUrl = baseUrl + "patients/getPHRItemEntryAttachment?";
        saveAvatarUrl = baseUrl + "patients/saveAvatar?";
        clearUserUnreadCountUrl = baseUrl + "patients/clearUserUnreadCount?";
        trackerTemplateUrl = baseUrl + "clientApi/getTrackerTemplate?";
        paymentSettingsUrl = baseUrl + "paymentSettingsClientAPI/getPaymentSettings?";
        savePaymentSettingsUrl = baseUrl + "paymentSettingsClientAPI/savePaymentSettings?";
        supportedCurrencyListUrl = baseUrl + "doctorsClientApi/getSupportedCurrencyList?";

        // The help base is read from resources again on each call through
        // AppController.getInstance(), independent of the three arguments. All help page addresses
        // below depend only on it.
        helpLinkUrl = helpBaseUrl = AppController.getInstance().getResources().getString(R.string.HELP_BASE_URL);

        // Help pages urls
        // Url syntax: helpBaseUrl + pageName
        // Example: helpBaseUrl + "what-is-the-virtual-practice/"

        addingPatientsHelpUrl1 = helpBaseUrl + "adding-patients-to-your-patient-database/";
        // Each help address is helpBaseUrl plus a page slug ending in "/". Example: a base "H/"
        // gives "H/confirming-and-rescheduling-patient-appointments/".
        confirmRescheduleHelpUrl = helpBaseUrl + "confirming-and-rescheduling-patient-appointments/";
        maintainPaperRecordsHelpUrl1 = helpBaseUrl + "maintain-paper-based-patient-health-records-online/";
        monitoringSetupHelpUrl = helpBaseUrl + "how-do-i-set-up-monitoring-for-my-patients/";
        questionServiceHelpUrl = helpBaseUrl + "setting-up-question-service/";

        // managingPhrHelpUrl1 and remoteMonitoringHelpUrl1 point at the same pages as
        // managingPhrHelpUrl2 and howRemoteMonitoringHelpUrl1 further down.
        managingPhrHelpUrl1 = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        remoteMonitoringHelpUrl1 = helpBaseUrl + "how-is-remote-health-monitoring-supported-by-my-virtual-practice/";

        managingPhrHelpUrl2 = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        managingPhrHelpUrl3 = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        maintainPaperRecordsHelpUrl2 = helpBaseUrl + "maintain-paper-based-patient-health-records-online/";
        updateOnlinePaymentHelpUrl = helpBaseUrl + "update-online-payment-settings/";

        // The three remoteMonitoringPatientsHelpUrl fields all carry this same page.
        remoteMonitoringPatientsHelpUrl1 = helpBaseUrl + "managing-remote-monitoring-patients/";

        remoteMonitoringPatientsHelpUrl2 = helpBaseUrl + "managing-remote-monitoring-patients/";
        remoteMonitoringPatientsHelpUrl3 = helpBaseUrl + "managing-remote-monitoring-patients/";

        howRemoteMonitoringHelpUrl1 = helpBaseUrl + "how-is-remote-health-monitoring-supported-by-my-virtual-practice/";

        howRemoteMonitoringHelpUrl2 = helpBaseUrl + "how-is-remote-health-monitoring-supported-by-my-virtual-practice/";
        howRemoteMonitoringHelpUrl3 = helpBaseUrl + "how-is-remote-health-monitoring-supported-by-my-virtual-practice/";
        howRemoteMonitoringHelpUrl4 = helpBaseUrl + "how-is-remote-health-monitoring-supported-by-my-virtual-practice/";

        consultationChargesHelpUrl = helpBaseUrl + "setting-up-consultation-charges-online/";

        // managingPhrHelpUrl4 through managingPhrHelpUrl20 all resolve to the same page as
        // managingPhrHelpUrl1. Each is still its own field, so a page change means editing every
        // one.
        managingPhrHelpUrl4 = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        managingPhrHelpUrl5 = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        managingPhrHelpUrl6 = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        managingPhrHelpUrl7 = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        managingPhrHelpUrl8 = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        managingPhrHelpUrl9 = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        managingPhrHelpUrl10 = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        managingPhrHelpUrl11 = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        managingPhrHelpUrl12 = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        managingPhrHelpUrl13 = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        managingPhrHelpUrl14 = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        managingPhrHelpUrl15 = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        managingPhrHelpUrl16 = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        managingPhrHelpUrl17 = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        managingPhrHelpUrl18 = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        managingPhrHelpUrl19 = helpBaseUrl + "managing-patients-phr-personal-health-records/";
        managingPhrHelpUrl20 = helpBaseUrl + "managing-patients-phr-personal-health-records/";

        // The fifth and sixth variants repeat the page already used by the first four
        // howRemoteMonitoring fields.
        howRemoteMonitoringHelpUrl5 = helpBaseUrl + "how-is-remote-health-monitoring-supported-by-my-virtual-practice/";
        howRemoteMonitoringHelpUrl6 = helpBaseUrl + "how-is-remote-health-monitoring-supported-by-my-virtual-practice/";

        maintainPaperRecordsHelpUrl3 = helpBaseUrl + "maintain-paper-based-patient-health-records-online/";

        // The three patient category help fields share one page.
        patientCategoryHelpUrl1 = helpBaseUrl + "patient-category-management/";
        patientCategoryHelpUrl2 = helpBaseUrl + "patient-category-management/";
        patientCategoryHelpUrl3 = helpBaseUrl + "patient-category-management/";

        addingPatientsHelpUrl2 = helpBaseUrl + "adding-patients-to-your-patient-database/";

        whatIsVirtualPracticeHelpUrl = helpBaseUrl + "what-is-the-virtual-practice/";

        creatingPatientCategoriesHelpUrl = helpBaseUrl + "creating-patient-categories/";

        // The set-up help pages follow the same helpBaseUrl plus slug pattern. The four
        // remoteMonitoringSetupHelpUrl fields share one page.
        setupAcceptAppointmentHelpUrl = helpBaseUrl + "setting-up-to-accept-appointment-bookings-online/";
        setupPaymentSettingsHelpUrl = helpBaseUrl + "setup-virtual-practice-online-payment-settings/";
        prescriptionsBillingHelpUrl = helpBaseUrl + "setting-up-prescriptions-and-billing-service/";
        frequentlyPrescribedMedicationsHelpUrl = helpBaseUrl + "setting-frequently-prescribed-medications/";
        remoteMonitoringSetupHelpUrl1 = helpBaseUrl + "setting-up-your-virtual-practice-for-remote-monitoring/";
        remoteMonitoringSetupHelpUrl2 = helpBaseUrl + "setting-up-your-virtual-practice-for-remote-monitoring/";
        remoteMonitoringSetupHelpUrl3 = helpBaseUrl + "setting-up-your-virtual-practice-for-remote-monitoring/";
        remoteMonitoringSetupHelpUrl4 = helpBaseUrl + "setting-up-your-virtual-practice-for-remote-monitoring/";
        chronicCareTeamsHelpUrl = helpBaseUrl + "chronic-care-with-remote-monitoring-teams/";
        // Same page as setupPaymentSettingsHelpUrl, plus a "#" fragment so the browser opens it at
        // one section.
        indiaPaymentHelpUrl = helpBaseUrl + "setup-virtual-practice-online-payment-settings/#india-based-health-providers";
        setupOnlinePaymentHelpUrl = helpBaseUrl + "setup-virtual-practice-online-payment-settings/";


        // Built on ccUrl with a trailing "/" so an id or name can be appended as a path segment.
        employeeUrl = ccUrl + "employee/";
        branchListByOrganizationUrl = ccUrl + "branch/listByOrganization/";
        metaDataUrl = ccUrl + "metaData/";


        // Ends in "?", so slot query parameters are appended directly.
        appointmentsAvailableSlotsUrl = ccUrl + "appointments/getAvailableSlots?";


        // These two use baseUrl while the neighbouring search and notification endpoints use
        // ccUrl. chargeConsultationUrl carries no "?".
        addAppointmentUrl = baseUrl + "adminServicesClientApi/addAppointment?";
        chargeConsultationUrl = baseUrl + "adminServicesClientApi/chargeConsultation";
        patientSearchUrl = ccUrl + "patient/search?";
        // The notification endpoints share one prefix. The read endpoint ends with "/" for an id,
        // while read/all and unreadCount take nothing more.
        notificationUrl = ccUrl + "api/v4/inapp/notification";
        notificationReadUrl = ccUrl + "api/v4/inapp/notification/read/";
        notificationReadAllUrl = ccUrl + "api/v4/inapp/notification/read/all";
        notificationUnreadCountUrl = ccUrl + "api/v4/inapp/notification/unreadCount";
        // Built on operationsUrl, the third root set by setBaseUrls. The trailing "/" expects a
        // segment.
        hpTermsUrl = operationsUrl + "app/user/hpTerms/";
        // The lab endpoints and relatedUserUrl are built on ccUrl. labListUrl and labOrderListUrl
        // end with "?" for query parameters, and labTestUrl carries none.
        relatedUserUrl = ccUrl + "api/relatedUser/";
        labTestUrl = ccUrl + "api/medical/lab/test";
        labListUrl = ccUrl + "api/medical/lab/list?";
        labOrderListUrl = ccUrl + "api/medical/lab/order/list?";

        // Built on baseUrl, unlike the ccUrl lab endpoints just above.
        medicationListUrl = baseUrl + "doctorsClientApi/getOrgnizationMedicationList?";
        // A bare path with no host. labOrderHelpUrl becomes "/app/help/laborder", and the caller
        // must put a host in front.
        helpPathPrefix = "/app/help/";
        labOrderHelpUrl = helpPathPrefix + "laborder";
        // Only a scheme, for callers that build an address from a host name. It does not depend on
        // any root.
        httpsPrefix = "https://";
        // A host-less path, independent of the arguments, to be joined to a host by the caller.
        textConsultationSettingsPath = "/secure/providerweb/settings/text_consultation";

        // Both are built on ccUrl. vpListUrl already carries its only query parameter, so further
        // parameters need "&".
        patientV4SearchUrl = ccUrl + "patient/v4/search";
        vpListUrl = ccUrl + "api/appFeature/vp/list?component=ANY";

        // Built on baseUrl with a trailing "?".
        getAllTrackersForPatientUrl = baseUrl + "monitorClientApi/getAllTrackersForPatient?";

        // String.replace removes every "api/" in ccUrl, not just the last. Example: ccUrl "Y/api/"
        // gives "Y/", then "Y/i-api/v1.0/blog/list/". The replace runs before the "i-api/" path is
        // added, so that suffix is left intact.
        blogListPathUrl = ccUrl.replace("api/", "") + "i-api/v1.0/blog/list/";
        blogPathUrl = ccUrl.replace("api/", "") + "i-api/v1.0/blog/";
        // The two-factor endpoints share the "i-api/v1.0/auth/2fa/" prefix on ccUrl and carry no
        // query separator.
        qrCodeUrl = ccUrl + "i-api/v1.0/auth/2fa/qrcode";
        twoFactorValidateUrl = ccUrl + "i-api/v1.0/auth/2fa/validate";
        twoFactorAccountResetUrl = ccUrl + "i-api/v1.0/auth/2fa/account/reset";
        twoFactorResetApproveUrl = ccUrl + "i-api/v1.0/auth/2fa/reset/approve";
        // Built on baseUrl and has no "?".
        phoneCodeListUrl = baseUrl + "clientApi/getPhoneCodeList";

        // Ends with "/" so that a bill identifier can follow as a path segment.
        myBillPdfLinkUrl = baseUrl + "billingClientApi/myBillPdfLink/";
        // These administration paths end with "/" for an id or name segment.
        adminPatientPathUrl = ccUrl + "i-api/v1.0/administration/patient/";
        branchListByEmployeePathUrl = ccUrl + "i-api/v1.0/administration/branch/listBy/employee/";

        branchListByOrganizationPathUrl = ccUrl + "i-api/v1.0/administration/branch/listByOrganization/";
        // The rating endpoints share the employeeInteraction prefix. Those ending in "/" expect an
        // id, and the others are used as they stand.
        ratingsCustomerUrl = ccUrl + "i-api/v1.0/employeeInteraction/ratings/customer/";
        ratingRequestOrganizationUrl = ccUrl + "i-api/v1.0/employeeInteraction/rating/request/organization";
        ratingRequestUrl = ccUrl + "i-api/v1.0/employeeInteraction/rating/request";
        ratingDetailsUrl = ccUrl + "i-api/v1.0/employeeInteraction/rating/details/";
        // Built on ccUrl under i-api. The trailing "/" expects a segment to follow.
        clientOrganizationListUrl = ccUrl + "i-api/v1.0/administration/clientOrganization/list/";
        patientRecordUrl = ccUrl + "i-api/v1.0/patient/record/";
        ratingRequestRetryUrl = ccUrl + "i-api/v1.0/employeeInteraction/rating/request/retry/";
        patientRegistrationSettingsUrl = ccUrl + "i-api/v1.0/administration/patient/registration/settings/organization/";
        // Built on operationsUrl and ends with "term=", so the search term is appended directly.
        medicalConditionsIcd11Url = operationsUrl + "n-api/v1/organization/getMedicalConditionsICD11?term=";
        // Built on ccUrl, without a query separator.
        s3UploadUrl = ccUrl + "resource/s3/upload";

        // This endpoint sits under version v1.1, while its neighbours use v1.0.
        addPatientUrl = ccUrl + "i-api/v1.1/administration/addPatient";
        // Host-less, unlike the neighbouring fields. The caller must prefix a host and append the
        // organisation id after "organizationId=".
        businessContactUrl = "/i-api/home/v1/pp-settings/business-contact?organizationId=";
        // The billing endpoints are built on ccUrl under i-api. getPatientBillingUrl uses v2.0 and
        // ends with "/" for an id.
        addPatientBillingUrl = ccUrl + "i-api/v1.0/billing/addPatientBilling";
        updatePatientBillingUrl = ccUrl + "i-api/v1.0/billing/updatePatientBilling";
        getPatientBillingUrl = ccUrl + "i-api/v2.0/billing/getPatientBilling/";
        resendPatientBillInvoiceUrl = ccUrl + "i-api/v1.0/billing/resendPatientBillInvoice";
        myBillPdfLinkUrl = baseUrl + "billingClientApi/myBillPdfLink/";
        // Built on ccUrl, without a trailing separator.
        billingReportUrl = ccUrl + "i-api/v1.0/reports/patient/billing";
        // The v2.0 form of the branch-by-employee path. It is built on ccUrl alongside
        // branchListByEmployeePathUrl and ends with "/" for the employee segment.
        branchListByEmployeeV2Url = ccUrl + "i-api/v2.0/administration/branch/listBy/employee/";
        // A host-less path ending in "orgUUID=". The caller supplies the host in front and the
        // organisation UUID after it.
        questionnaireWebviewPath = "/e/questionnaire/webview?orgUUID=";

        // Ends with "/" so that a medication identifier can be appended.
        medicationStopUrl = ccUrl + "i-api/v1.0/clinical/medication/stop/";
        // The last field built here. It ends in "?" so the caller can append query parameters.
        oauthAuthoritiesUrl = ccUrl + "i-api/v1.0/oauth/authorities?";
    }

}
