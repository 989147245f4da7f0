/*
 * Read-only record of one prescription: id, patient name, diagnosis, order date, status text, and
 * a list pairing each testing item with its report. TestingItemAndReport links a TestingGoodBean
 * to a TestingReport, and TestingReport holds only a reportLink string.
 */
package com.lorvito.doctor.bean;

import java.util.List;

public class TestingPrescriptionInfoBean {
    private String prescriptionId;
    private String patientName;
    private String diagnosis;
    private String orderDate;
    private String orderStatusCN;
    /**
     * The list is null rather than empty when never set, so callers check it before iterating.
     */
    private List<TestingItemAndReport> testingItemAndReportList;

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderStatusCN() {
        return orderStatusCN;
    }

    public List<TestingItemAndReport> getTestingItemAndReportList() {
        return testingItemAndReportList;
    }

    public static class TestingItemAndReport {
        private TestingGoodBean testingItem;
        /**
         * testingReport is null when an entry has no report set, so callers check it before
         * calling getReportLink.
         */
        private TestingReport testingReport;

        public TestingGoodBean getTestingItem() {
            return testingItem;
        }

        public TestingReport getTestingReport() {
            return testingReport;
        }
    }

    public static class TestingReport {
        private String reportLink;

        public String getReportLink() {
            return reportLink;
        }
    }
}
