/*
 * Carries a team application: team-level String fields, one nested DoctorApply holding the
 * applicant's personal and practice details, and lists of TeamMember and TeamLabel, the same
 * element types TeamBean uses. Everything is plain storage with getters and setters; nothing
 * validates, links or copies values, so a filled-in object is only the data it was given.
 * DoctorApply is an inner class, so each one is built from and tied to a TeamBeanForApply
 * instance.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;
import java.util.List;

public class TeamBeanForApply implements Serializable {

    /**
     * consultation_doctor_team_id	String	快速申请，必传
     * team_name	String	欲建团队名称（团队名称）
     * team_memo	String	欲建团队描述（团队描述）
     * doctor_team_type_id	String	医生团队申请类型（100不给费用，200跑腿费，300咨询费，400不给费用(面议)，900会诊费）
     * create_date	String	创建日期（提交申请时间）
     * person_max_count	String	预计人数
     * qr_code	String	二维码（为二维码地址）
     * doctor_byyy_id	String	申请专员ID
     * recommend	String	专员推荐
     * is_spread	String	扩散或本地
     *<doctor>
     * doctor_byyy_id	申请专员ID
     * doctor_name	String	姓名
     * doctor_mobile	String	手机号
     * sex	String	性别
     * id_card	String	身份证号
     * qualification_certificate	String	资质证书编号
     * practicing_physician ;//执业医师
     * address	String	居住地址
     * dimensional_pic	String	地理环境照
     * head_pic	String	头像照片
     * signature_pic	String	手写签名照
     * qualification_certificate_pic	String	资质证书照
     * practicing_physician_pic  执业医师
     * employee_card_pic	String	工牌照
     * memo	String	个人简介
     * doctor_type	String	申请状态（100未申请，200待审核，300已审核）
     * hosp_name	String	所在医院
     * hosp_grade	String	医院等级代码
     * abbreviated_code	String	缩写代码
     * disease	String	疾病
     * department_name	String	科室名称
     * province_name	String	所在省份
     * city_name	String	所在市区
     * region_name	String	所在县区
     * title_name ;//职称
     * position_name	String	职务
     * recommend	String	推荐渠道（如果有，传过来）
     * </doctor>
     * memberlist	团队成员列表
     * lablelist	团队标签列表
     */

    private String consultation_doctor_team_id;
    private String team_name;
    private String team_memo;
    /**
     * The application type code is kept as a String; the listed codes are not enforced, so any
     * text, or null, can be stored.
     */
    private String doctor_team_type_id;
    /**
     * Creation date stays free-form text; no format or time zone is applied here.
     */
    private String create_date;
    /**
     * Expected head count as text; nothing parses it or compares it with memberlist.
     */
    private String person_max_count;
    private String qr_code;
    /**
     * Independent of doctor.doctor_byyy_id: setting one does not change the other, so callers that
     * need both filled must set each.
     */
    private String doctor_byyy_id;
    /**
     * Also separate from doctor.recommend; the two are never copied across in this class.
     */
    private String recommend;
    private String is_spread;
    /**
     * Null until setDoctor is called, so getDoctor().getDoctor_name() on a fresh object throws
     * NullPointerException.
     */
    private DoctorApply doctor;
    /**
     * Reuses TeamMember, the element type TeamBean lists; starts null, not empty.
     */
    private List<TeamMember> memberlist;
    /**
     * Reuses TeamLabel, whose isChecked flag starts false for each new label; the list itself
     * starts null.
     */
    private List<TeamLabel> lablelist;

    public String getConsultation_doctor_team_id() {
        return consultation_doctor_team_id;
    }

    public void setConsultation_doctor_team_id(String consultation_doctor_team_id) {
        this.consultation_doctor_team_id = consultation_doctor_team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getTeam_memo() {
        return team_memo;
    }

    public void setTeam_memo(String team_memo) {
        this.team_memo = team_memo;
    }

    public String getDoctor_team_type_id() {
        return doctor_team_type_id;
    }

    public void setDoctor_team_type_id(String doctor_team_type_id) {
        this.doctor_team_type_id = doctor_team_type_id;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getPerson_max_count() {
        return person_max_count;
    }

    public void setPerson_max_count(String person_max_count) {
        this.person_max_count = person_max_count;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public String getDoctor_byyy_id() {
        return doctor_byyy_id;
    }

    public void setDoctor_byyy_id(String doctor_byyy_id) {
        this.doctor_byyy_id = doctor_byyy_id;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getIs_spread() {
        return is_spread;
    }

    public void setIs_spread(String is_spread) {
        this.is_spread = is_spread;
    }

    /**
     * Returns the stored DoctorApply itself, so edits through it change this application.
     */
    public DoctorApply getDoctor() {
        return doctor;
    }

    /**
     * Accepts any DoctorApply, including one created from a different TeamBeanForApply; that inner
     * object keeps its own outer reference regardless.
     */
    public void setDoctor(DoctorApply doctor) {
        this.doctor = doctor;
    }

    /**
     * Returns the list object given to setMemberlist, not a copy.
     */
    public List<TeamMember> getMemberlist() {
        return memberlist;
    }

    public void setMemberlist(List<TeamMember> memberlist) {
        this.memberlist = memberlist;
    }

    public List<TeamLabel> getLablelist() {
        return lablelist;
    }

    public void setLablelist(List<TeamLabel> lablelist) {
        this.lablelist = lablelist;
    }

    /**
     * An inner, non-static class: it is created with an outer instance, as application.new
     * DoctorApply(), keeps a reference to that instance, and when serialized writes that outer
     * object as well, which may in turn point back to it through doctor.
     */
    public class DoctorApply implements Serializable{

        private String doctor_byyy_id;
        private String doctor_name;
        private String doctor_mobile;
        private String sex;
        /**
         * The identity number is text, so leading zeros and any letters survive; nothing checks
         * its length or form.
         */
        private String id_card;
        private String qualification_certificate;
        private String practicing_physician;
        private String address;
        /**
         * The picture fields from here through employee_card_pic hold plain strings; nothing in
         * this class loads or checks them.
         */
        private String dimensional_pic;
        private String head_pic;
        private String signature_pic;
        private String qualification_certificate_pic;
        private String practicing_physician_pic;
        private String employee_card_pic;
        private String memo;
        /**
         * Application state code as a String; the listed codes are documentation only and are not
         * checked.
         */
        private String doctor_type;
        private String hosp_name;
        private String hosp_grade;
        private String abbreviated_code;
        private String disease;
        private String department_name;
        private String province_name;
        private String city_name;
        private String region_name;
        private String title_name;
        private String position_name;
        /**
         * Mirrors the outer recommend field by name but is stored separately.
         */
        private String recommend;

        /**
         * Each accessor pair only stores and returns its field.
         */
        public String getDoctor_byyy_id() {
            return doctor_byyy_id;
        }

        public void setDoctor_byyy_id(String doctor_byyy_id) {
            this.doctor_byyy_id = doctor_byyy_id;
        }

        public String getDoctor_name() {
            return doctor_name;
        }

        public void setDoctor_name(String doctor_name) {
            this.doctor_name = doctor_name;
        }

        public String getDoctor_mobile() {
            return doctor_mobile;
        }

        public void setDoctor_mobile(String doctor_mobile) {
            this.doctor_mobile = doctor_mobile;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public String getQualification_certificate() {
            return qualification_certificate;
        }

        public void setQualification_certificate(String qualification_certificate) {
            this.qualification_certificate = qualification_certificate;
        }

        public String getPracticing_physician() {
            return practicing_physician;
        }

        public void setPracticing_physician(String practicing_physician) {
            this.practicing_physician = practicing_physician;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDimensional_pic() {
            return dimensional_pic;
        }

        public void setDimensional_pic(String dimensional_pic) {
            this.dimensional_pic = dimensional_pic;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }

        public String getSignature_pic() {
            return signature_pic;
        }

        public void setSignature_pic(String signature_pic) {
            this.signature_pic = signature_pic;
        }

        public String getQualification_certificate_pic() {
            return qualification_certificate_pic;
        }

        public void setQualification_certificate_pic(String qualification_certificate_pic) {
            this.qualification_certificate_pic = qualification_certificate_pic;
        }

        public String getPracticing_physician_pic() {
            return practicing_physician_pic;
        }

        public void setPracticing_physician_pic(String practicing_physician_pic) {
            this.practicing_physician_pic = practicing_physician_pic;
        }

        public String getEmployee_card_pic() {
            return employee_card_pic;
        }

        public void setEmployee_card_pic(String employee_card_pic) {
            this.employee_card_pic = employee_card_pic;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getDoctor_type() {
            return doctor_type;
        }

        public void setDoctor_type(String doctor_type) {
            this.doctor_type = doctor_type;
        }

        public String getHosp_name() {
            return hosp_name;
        }

        public void setHosp_name(String hosp_name) {
            this.hosp_name = hosp_name;
        }

        public String getHosp_grade() {
            return hosp_grade;
        }

        public void setHosp_grade(String hosp_grade) {
            this.hosp_grade = hosp_grade;
        }

        public String getAbbreviated_code() {
            return abbreviated_code;
        }

        public void setAbbreviated_code(String abbreviated_code) {
            this.abbreviated_code = abbreviated_code;
        }

        public String getDisease() {
            return disease;
        }

        public void setDisease(String disease) {
            this.disease = disease;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public void setDepartment_name(String department_name) {
            this.department_name = department_name;
        }

        public String getProvince_name() {
            return province_name;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getRegion_name() {
            return region_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        public String getTitle_name() {
            return title_name;
        }

        public void setTitle_name(String title_name) {
            this.title_name = title_name;
        }

        public String getPosition_name() {
            return position_name;
        }

        public void setPosition_name(String position_name) {
            this.position_name = position_name;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }
    }

    /**
     * Same output as TeamBean.toString, including the DoctorTeamBean label: only team_name and the
     * team id are printed, so doctor and both lists never appear; with neither set it prints
     * DoctorTeamBean{team_name='null', consultation_doctor_team_id='null'}.
     */
    @Override
    public String toString() {
        return "DoctorTeamBean{" +
                "team_name='" + team_name + '\'' +
                ", consultation_doctor_team_id='" + consultation_doctor_team_id + '\'' +
                '}';
    }
}
