package com.lorvito.doctor.util;

/**
 * These values are compared as exact strings in the switch of JumpsActivityUtil.toActivity. They
 * must stay static final String literals to be usable as case labels. They must also keep the
 * "ixdavex" prefix to reach that switch. Matching uses the values, not the field names.
 */
public class JumpsMarks {
    /**
     * 随访提醒详情
     */
    public static final String suifangtixing = "ixdavex://suifangtixing";
    /**
     * 续方申请列表
     */
    public static final String xufangshenqingliebiao = "ixdavex://xufangshenqingliebiao";
    /**
     * 检验列表
     */
    public static final String jianyandanlist = "ixdavex://jianyandanlist";
    /**
     * 患者申请消息
     */
    public static final String huanzheshenqingxiaoxi = "ixdavex://huanzheshenqingxiaoxi";
    /**
     * 会诊申请
     */
    public static final String huizhenshenqing = "ixdavex://huizhenshenqing";
    /**
     * 会诊审核
     */
    public static final String huizhenshenhe = "ixdavex://huizhenshenhe";
    /**
     * 转诊申请
     */
    public static final String zhuanzhenshenqing = "ixdavex://zhuanzhenMainshenqing";
    /**
     * 转诊审核
     */
    public static final String zhuanzhenshenhe = "ixdavex://zhuanzhenshenhe";
    /**
     * 团队详情
     */
    public static final String tuanduixiangqing = "ixdavex://tuanduixiangqing";
    /**
     * 团队审核
     */
    public static final String tuanduishenhe = "ixdavex://tuanduishenhe";
    /**
     * 医生申请消息
     */
    public static final String yishengshenqingxiaoxi = "ixdavex://yishengshenqingxiaoxi";
    /**
     * 医生新消息
     */
    public static final String doctor_newest_chat = "ixdavex://doctor_newest_chat";
    /**
     * 患者新消息
     */
    public static final String patient_newest_chat = "ixdavex://patient_newest_chat";
    /**
     * 执业资格未通过
     */
    public static final String zhiyezige_unpass = "ixdavex://zhiyezige_unpass";
    /**
     * 执业资格通过
     */
    public static final String zhiyezige_pass = "ixdavex://zhiyezige_pass";
    /**
     * 专科咨询列表
     */
    public static final String zhuankezixunliebiao = "ixdavex://zhuankezixunliebiao";
    /**
     * 执业地点
     */
    public static final String zhiyedidian = "ixdavex://zhiyedidian";

}
