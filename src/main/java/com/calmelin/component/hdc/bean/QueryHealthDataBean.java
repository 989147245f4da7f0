/*
 * Gathers one reading for each of six measurement kinds, oxygen, blood pressure, blood sugar,
 * heart rate, temperature and weight, into a single object, with each kind in its own static
 * nested bean. The outer accessors only store and return references, so any kind never set reads
 * as null and must be checked on its own. Every nested value, including ids, measurements and
 * timestamps, is a String, and parsing and range checks are left to the caller. None of the seven
 * classes declares a serialVersionUID, so the JVM derives one from each class's shape. Adding or
 * removing a field therefore makes earlier serialized copies fail with InvalidClassException.
 */
package com.calmelin.component.hdc.bean;

import java.io.Serializable;

/**
 * This outer class and its six nested types are all Serializable. Each field holds
 * at most one record of its kind.
 */
public class QueryHealthDataBean implements Serializable{

    /**
     * Serializing this bean writes whichever nested beans are set, which is why each nested type
     * must itself be Serializable; if one were not, writing it would throw
     * NotSerializableException once that field is non-null.
     */
    private MesOxygenDataBean mesOxygenData;
    private MesBloodPressureDataBean mesBloodPressureData;
    private MesBloodSugarDataBean mesBloodSugarData;
    private MesHeartRateDataBean mesHeartRateData;
    private MesTemperatureDataBean mesTemperatureData;
    private MesWeightDataBean mesWeightData;

    /**
     * Returns the stored nested bean itself, so changing its fields through the result changes
     * what this object holds.
     */
    public MesBloodPressureDataBean getMesBloodPressureData() {
        return mesBloodPressureData;
    }

    /**
     * Accepts null, which clears the blood pressure reading.
     */
    public void setMesBloodPressureData(MesBloodPressureDataBean mesBloodPressureData) {
        this.mesBloodPressureData = mesBloodPressureData;
    }

    public MesBloodSugarDataBean getMesBloodSugarData() {
        return mesBloodSugarData;
    }

    public void setMesBloodSugarData(MesBloodSugarDataBean mesBloodSugarData) {
        this.mesBloodSugarData = mesBloodSugarData;
    }

    public MesHeartRateDataBean getMesHeartRateData() {
        return mesHeartRateData;
    }

    public void setMesHeartRateData(MesHeartRateDataBean mesHeartRateData) {
        this.mesHeartRateData = mesHeartRateData;
    }

    /**
     * Any kind absent from the data comes back as null, so code that shows all six kinds must
     * guard each getter call, not just the outer object.
     */
    public MesOxygenDataBean getMesOxygenData() {
        return mesOxygenData;
    }

    public void setMesOxygenData(MesOxygenDataBean mesOxygenData) {
        this.mesOxygenData = mesOxygenData;
    }

    public MesTemperatureDataBean getMesTemperatureData() {
        return mesTemperatureData;
    }

    public void setMesTemperatureData(MesTemperatureDataBean mesTemperatureData) {
        this.mesTemperatureData = mesTemperatureData;
    }

    public MesWeightDataBean getMesWeightData() {
        return mesWeightData;
    }

    public void setMesWeightData(MesWeightDataBean mesWeightData) {
        this.mesWeightData = mesWeightData;
    }

    /**
     * Static, so it holds no hidden reference to an enclosing QueryHealthDataBean and can be
     * created and serialized on its own.
     */
    public  static class MesTemperatureDataBean implements Serializable {

        private String temperature_id;
        private String ixdavex_id;
        private String create_datetime;
        /**
         * Kept as text exactly as set. For "36.5", Double.parseDouble gives 36.5; null throws
         * NullPointerException and non-numeric text throws NumberFormatException.
         */
        private String temperature;
        private String monitor_datetime;

        public String getTemperature_id() {
            return temperature_id;
        }

        public void setTemperature_id(String temperature_id) {
            this.temperature_id = temperature_id;
        }

        public String getIxdavex_id() {
            return ixdavex_id;
        }

        public void setIxdavex_id(String ixdavex_id) {
            this.ixdavex_id = ixdavex_id;
        }

        public String getCreate_datetime() {
            return create_datetime;
        }

        public void setCreate_datetime(String create_datetime) {
            this.create_datetime = create_datetime;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getMonitor_datetime() {
            return monitor_datetime;
        }

        public void setMonitor_datetime(String monitor_datetime) {
            this.monitor_datetime = monitor_datetime;
        }
    }

    /**
     * Same field layout as the temperature bean, with oxygen_id and oxygen in place of
     * temperature_id and temperature.
     */
    public  static class MesOxygenDataBean implements Serializable {

        private String oxygen_id;
        private String ixdavex_id;
        private String create_datetime;
        /**
         * No range is enforced here, so empty or out-of-range strings are kept exactly as given.
         */
        private String oxygen;
        private String monitor_datetime;

        public String getOxygen_id() {
            return oxygen_id;
        }

        public void setOxygen_id(String oxygen_id) {
            this.oxygen_id = oxygen_id;
        }

        public String getIxdavex_id() {
            return ixdavex_id;
        }

        public void setIxdavex_id(String ixdavex_id) {
            this.ixdavex_id = ixdavex_id;
        }

        public String getCreate_datetime() {
            return create_datetime;
        }

        public void setCreate_datetime(String create_datetime) {
            this.create_datetime = create_datetime;
        }

        public String getOxygen() {
            return oxygen;
        }

        public void setOxygen(String oxygen) {
            this.oxygen = oxygen;
        }

        public String getMonitor_datetime() {
            return monitor_datetime;
        }

        public void setMonitor_datetime(String monitor_datetime) {
            this.monitor_datetime = monitor_datetime;
        }
    }

    /**
     * Holds the same five fields as HeartRateListBean.ListBean, but the two are separate types and
     * only this one is Serializable, so one cannot be assigned to the other and values must be
     * copied field by field.
     */
    public static class MesHeartRateDataBean implements Serializable {

        private String heart_rate_id;
        private String ixdavex_id;
        private String create_datetime;
        private String heart_rate;
        private String monitor_datetime;

        public String getHeart_rate_id() {
            return heart_rate_id;
        }

        public void setHeart_rate_id(String heart_rate_id) {
            this.heart_rate_id = heart_rate_id;
        }

        public String getIxdavex_id() {
            return ixdavex_id;
        }

        public void setIxdavex_id(String ixdavex_id) {
            this.ixdavex_id = ixdavex_id;
        }

        public String getCreate_datetime() {
            return create_datetime;
        }

        public void setCreate_datetime(String create_datetime) {
            this.create_datetime = create_datetime;
        }

        public String getHeart_rate() {
            return heart_rate;
        }

        public void setHeart_rate(String heart_rate) {
            this.heart_rate = heart_rate;
        }

        public String getMonitor_datetime() {
            return monitor_datetime;
        }

        public void setMonitor_datetime(String monitor_datetime) {
            this.monitor_datetime = monitor_datetime;
        }
    }

    /**
     * Adds a type field to the usual id, ixdavex_id, value and two timestamps, giving six fields
     * instead of five.
     */
    public static class MesBloodSugarDataBean implements Serializable {

        private String blood_sugar_id;
        private String ixdavex_id;
        private String create_datetime;
        /**
         * Free text, with no check against any fixed set of values; the getter returns whatever
         * the setter received.
         */
        private String type;
        /**
         * Compare readings only after parsing: as strings, "10.2" sorts before "9.8".
         */
        private String blood_sugar;
        private String monitor_datetime;

        public String getBlood_sugar_id() {
            return blood_sugar_id;
        }

        public void setBlood_sugar_id(String blood_sugar_id) {
            this.blood_sugar_id = blood_sugar_id;
        }

        public String getIxdavex_id() {
            return ixdavex_id;
        }

        public void setIxdavex_id(String ixdavex_id) {
            this.ixdavex_id = ixdavex_id;
        }

        public String getCreate_datetime() {
            return create_datetime;
        }

        public void setCreate_datetime(String create_datetime) {
            this.create_datetime = create_datetime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getBlood_sugar() {
            return blood_sugar;
        }

        public void setBlood_sugar(String blood_sugar) {
            this.blood_sugar = blood_sugar;
        }

        public String getMonitor_datetime() {
            return monitor_datetime;
        }

        public void setMonitor_datetime(String monitor_datetime) {
            this.monitor_datetime = monitor_datetime;
        }
    }

    /**
     * Carries two measurement values, systolic_pressure and diastolic_pressure, which are set and
     * read independently, so nothing ensures both are present together.
     */
    public static class MesBloodPressureDataBean implements Serializable {

        private String blood_pressure_id;
        private String ixdavex_id;
        /**
         * Named ceate_datetime, with getCeate_datetime and setCeate_datetime, where the sibling
         * beans use create_datetime; code that copies fields by name across these types must
         * handle this one separately.
         */
        private String ceate_datetime;
        private String systolic_pressure;
        private String diastolic_pressure;
        private String monitor_datetime;

        public String getBlood_pressure_id() {
            return blood_pressure_id;
        }

        public void setBlood_pressure_id(String blood_pressure_id) {
            this.blood_pressure_id = blood_pressure_id;
        }

        public String getIxdavex_id() {
            return ixdavex_id;
        }

        public void setIxdavex_id(String ixdavex_id) {
            this.ixdavex_id = ixdavex_id;
        }

        public String getCeate_datetime() {
            return ceate_datetime;
        }

        public void setCeate_datetime(String ceate_datetime) {
            this.ceate_datetime = ceate_datetime;
        }

        public String getSystolic_pressure() {
            return systolic_pressure;
        }

        public void setSystolic_pressure(String systolic_pressure) {
            this.systolic_pressure = systolic_pressure;
        }

        public String getDiastolic_pressure() {
            return diastolic_pressure;
        }

        public void setDiastolic_pressure(String diastolic_pressure) {
            this.diastolic_pressure = diastolic_pressure;
        }

        public String getMonitor_datetime() {
            return monitor_datetime;
        }

        public void setMonitor_datetime(String monitor_datetime) {
            this.monitor_datetime = monitor_datetime;
        }
    }

    /**
     * Adds bmi to the common five fields. bmi is stored independently of weight, so nothing here
     * recomputes it when weight changes.
     */
    public static class MesWeightDataBean implements Serializable {
        private String weight_id;
        private String ixdavex_id;
        private String create_datetime;
        private String weight;
        private String monitor_datetime;
        private String bmi;

        public String getBmi() {
            return bmi;
        }

        public void setBmi(String bmi) {
            this.bmi = bmi;
        }

        public String getWeight_id() {
            return weight_id;
        }

        public void setWeight_id(String weight_id) {
            this.weight_id = weight_id;
        }

        public String getIxdavex_id() {
            return ixdavex_id;
        }

        public void setIxdavex_id(String ixdavex_id) {
            this.ixdavex_id = ixdavex_id;
        }

        public String getCreate_datetime() {
            return create_datetime;
        }

        public void setCreate_datetime(String create_datetime) {
            this.create_datetime = create_datetime;
        }

        public String getWeight() {
            return weight;
        }

        /**
         * Stored with no unit or range check, as with every value in these nested beans.
         */
        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getMonitor_datetime() {
            return monitor_datetime;
        }

        public void setMonitor_datetime(String monitor_datetime) {
            this.monitor_datetime = monitor_datetime;
        }
    }
}
