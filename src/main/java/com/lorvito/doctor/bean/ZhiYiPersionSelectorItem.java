/*
 * Holds five lists of selector options: age class, gender, liver, kidney and special people. Each
 * option is an object that pairs an int code with a display string. The outer class and all five
 * nested entry classes implement Serializable, so a filled instance can go through Java
 * serialization as long as the List objects put into it are serializable too. Nothing here checks,
 * sorts or copies entries, so order and content are exactly what the setters receive.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

public class ZhiYiPersionSelectorItem implements Serializable {

    /**
     * Each list field stays null until its setter runs. The getters return the stored list itself,
     * so a caller that edits the returned list changes this object's contents.
     */
    private List<AgeclassBean> ageclass;
    private List<GenderBean> gender;
    private List<LiverBean> liver;
    private List<KidneyBean> kidney;
    private List<SpecialPeopleBean> special_people;

    public List<AgeclassBean> getAgeclass() {
        return ageclass;
    }

    public void setAgeclass(List<AgeclassBean> ageclass) {
        this.ageclass = ageclass;
    }

    public List<GenderBean> getGender() {
        return gender;
    }

    public void setGender(List<GenderBean> gender) {
        this.gender = gender;
    }

    public List<LiverBean> getLiver() {
        return liver;
    }

    public void setLiver(List<LiverBean> liver) {
        this.liver = liver;
    }

    public List<KidneyBean> getKidney() {
        return kidney;
    }

    public void setKidney(List<KidneyBean> kidney) {
        this.kidney = kidney;
    }

    public List<SpecialPeopleBean> getSpecial_people() {
        return special_people;
    }

    public void setSpecial_people(List<SpecialPeopleBean> special_people) {
        this.special_people = special_people;
    }

    /**
     * Unlike the other four entry types, the int here is age_class and the text is class_name, and
     * its getters follow those names.
     */
    public static class AgeclassBean implements Serializable {

        private String class_name;
        /**
         * Like the other int codes in this file, this defaults to 0 when never set, so a zero code
         * cannot tell an unset entry from one set to 0.
         */
        private int age_class;

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public int getAge_class() {
            return age_class;
        }

        public void setAge_class(int age_class) {
            this.age_class = age_class;
        }
    }

    public static class GenderBean implements Serializable {

        private int gender_id;
        private String gender_name;

        public int getGender_id() {
            return gender_id;
        }

        public void setGender_id(int gender_id) {
            this.gender_id = gender_id;
        }

        public String getGender_name() {
            return gender_name;
        }

        public void setGender_name(String gender_name) {
            this.gender_name = gender_name;
        }
    }

    public static class LiverBean implements Serializable {

        private int liver_id;
        private String liver_name;

        public int getLiver_id() {
            return liver_id;
        }

        public void setLiver_id(int liver_id) {
            this.liver_id = liver_id;
        }

        public String getLiver_name() {
            return liver_name;
        }

        public void setLiver_name(String liver_name) {
            this.liver_name = liver_name;
        }
    }

    public static class KidneyBean implements Serializable {

        private int kidney_id;
        private String kidney_name;

        public int getKidney_id() {
            return kidney_id;
        }

        public void setKidney_id(int kidney_id) {
            this.kidney_id = kidney_id;
        }

        public String getKidney_name() {
            return kidney_name;
        }

        public void setKidney_name(String kidney_name) {
            this.kidney_name = kidney_name;
        }
    }

    /**
     * Its getters come name first and then id, but the fields and behaviour match the other
     * id-and-name entry types.
     */
    public static class SpecialPeopleBean implements Serializable {

        private int special_people_id;
        private String special_people_name;

        public String getSpecial_people_name() {
            return special_people_name;
        }

        public void setSpecial_people_name(String special_people_name) {
            this.special_people_name = special_people_name;
        }

        public int getSpecial_people_id() {
            return special_people_id;
        }

        public void setSpecial_people_id(int special_people_id) {
            this.special_people_id = special_people_id;
        }
    }
}
