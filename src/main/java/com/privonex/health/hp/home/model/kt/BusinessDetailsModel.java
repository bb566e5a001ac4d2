package com.privonex.health.hp.home.model.kt;

import java.io.Serializable;

/** The practice's business contact, as the business-contact call returns it under "result". */
public class BusinessDetailsModel implements Serializable {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        private String businessName;
        private String businessAddress;
        private String businessStreet;
        private String businessCity;
        private String businessStateName;
        private String businessCountryName;
        private String businessZip;
        private String businessEmail;
        private String businessPhone;
        private String businessPhoneCode;
        private String businessWebsiteAddress;

        public String getBusinessName() {
            return businessName;
        }

        public String getBusinessAddress() {
            return businessAddress;
        }

        public String getBusinessStreet() {
            return businessStreet;
        }

        public String getBusinessCity() {
            return businessCity;
        }

        public String getBusinessStateName() {
            return businessStateName;
        }

        public String getBusinessCountryName() {
            return businessCountryName;
        }

        public String getBusinessZip() {
            return businessZip;
        }

        public String getBusinessEmail() {
            return businessEmail;
        }

        public String getBusinessPhone() {
            return businessPhone;
        }

        public String getBusinessPhoneCode() {
            return businessPhoneCode;
        }

        public String getBusinessWebsiteAddress() {
            return businessWebsiteAddress;
        }
    }
}
