/*
 * Holds one page of weight readings and the page's band counts, all as text. Each reading carries
 * body composition values beside the weight. There are no setters or constructor, so only
 * something that writes private fields directly, such as a JSON mapper, fills these fields.
 */
package com.calmelin.component.hdc.bean;

import java.util.List;

/**
 * One page of weight readings (Weight/queryWeightByPage) with the counts per band.
 */
public class WeightListBean {

    /**
     * The counts are strings, not numbers, so they need parsing before any sum or comparison. A
     * value absent from the data leaves its field null.
     */
    private String totel_count;
    private String normal_count;
    private String high_count;
    private String low_count;
    private List<ListBean> list;

    public String getTotel_count() {
        return totel_count;
    }

    public String getNormal_count() {
        return normal_count;
    }

    public String getHigh_count() {
        return high_count;
    }

    public String getLow_count() {
        return low_count;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One reading, every value as text.
     */
    public static class ListBean {

        private String monitor_datetime;
        private String weight;
        /**
         * Each composition value is filled on its own, so a reading can carry a weight while any
         * of these stays null. Check each one before parsing or showing it.
         */
        private String bmi;
        private String fat;
        private String water;
        private String bone;
        private String fat_mass;
        private String basal_metabolic_rate;
        private String visceral_level;

        public String getMonitor_datetime() {
            return monitor_datetime;
        }

        public String getWeight() {
            return weight;
        }

        public String getBmi() {
            return bmi;
        }

        public String getFat() {
            return fat;
        }

        public String getWater() {
            return water;
        }

        public String getBone() {
            return bone;
        }

        public String getFat_mass() {
            return fat_mass;
        }

        public String getBasal_metabolic_rate() {
            return basal_metabolic_rate;
        }

        public String getVisceral_level() {
            return visceral_level;
        }
    }
}
