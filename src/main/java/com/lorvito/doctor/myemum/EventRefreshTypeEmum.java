package com.lorvito.doctor.myemum;

/**
 * 响应刷新的命名
 */

public enum EventRefreshTypeEmum {
    disease_comment_list,// 问题详细的评论列表刷新
    disease_comment_list_refresh,// 问题详细的评论列表下拉刷新
    disease_list,// 病情列表上拉加载刷新
    disease_list_refresh,// 病情列表下拉刷新
    drugbox_drupGroup_list,// 药品开药分组列表
    drugbox_drupGroup_tcm_list,// 中成药开药分组列表
    main_data,//主页面数据刷新
    main_kefunoread,//主页面客服未读消息刷新
    main_patientnoread,//主页面病友消息未读消息刷新
    patient_message,// 病友消息列表刷新
    patient_listByDB,
    patient_listByNet,
    patient_newfriends,// 通讯录新增关注，新的病友
    patient_applynum,// 申请关注病友的人数
    patient_allergic,// 过敏史
    chufang_record,// 处方记录
    chufang_xufang_record,
    chufang_jianyan_record,// 查看缴费的检验处方
    chufang_zhongyao_record,
    daiban_list,// 待办事项列表刷新
    video_init,// 初始化视频问诊界面的数据
    video_clinic,// 问诊列表刷新
    video_clinic_finish,// 问诊列表刷新,将已完成的问诊改成未开始。
    video_schedule,// 预约排班。更改排班列表数据。
    video_setting,// 设置状态。迫使视频问诊的首页重新加载。
    video_record_detail,// 视频问诊详情加载完成后。刷新外面的列表。
    suifang_list,
    drugApply_history //开药申请
}
