/*
 * Builds one full request URL per server call as a string constant: the shared host, then a
 * resource segment, then the call's name. The blocks follow the task comment above each one, but
 * the resource segment does not follow the block. One block can reach several resources, and one
 * resource can serve several blocks. Every value is fixed once the class is initialized, and
 * nothing here changes at run time.
 */
package com.lorvito.doctor.app;

import com.ixdavex.bybaselib.app.AppConstants;

/**
 * The app server's endpoints, each a full URL: the host, the resource the call works on, then the
 * call's name.
 */
public class TaskConstants {

    /**
     * Every path below starts with '/', so HOST_URL must not end in '/' or each URL gets a double
     * slash. The host is copied into static finals, so it is fixed when this class loads, or
     * inlined into callers if HOST_URL is a compile-time constant. Changing the host afterwards
     * leaves these URLs as they were.
     */
    private static final String HOST = AppConstants.HOST_URL;

    // ChatTask
    public static final String GetGroupContactHistoryMessage = HOST + "/groupMessage/GetGroupContactHistoryMessage";
    /**
     * The path is sent exactly as written, including the capital first letter of the call name.
     */
    public static final String SendConsultationGroupMessage = HOST + "/groupMessage/SendConsultationGroupMessage";
    /**
     * Together with the two calls above, this is one of only three constants on /groupMessage/.
     */
    public static final String UpdateGroupMessageToRead = HOST + "/groupMessage/UpdateGroupMessageToRead";

    // ChuFangMiMaTask
    public static final String checkCaptcha = HOST + "/captcha/checkCaptcha";
    /**
     * Apart from the two /captcha/ calls (checkCaptcha above and getForgetPrePwdcaptcha), every
     * call in this block goes to /prescriptionPassword/.
     */
    public static final String checkPrescriptionPassword = HOST + "/prescriptionPassword/checkPrescriptionPassword";
    public static final String createPrescriptionPassword = HOST + "/prescriptionPassword/createPrescriptionPassword";
    public static final String editPrescriptionPwdStatus = HOST + "/prescriptionPassword/editPrescriptionPwdStatus";
    /**
     * The constant and the path share this spelling; renaming the constant is harmless, but
     * editing the string changes the URL requested.
     */
    public static final String enableFingPrint = HOST + "/prescriptionPassword/enableFingPrint";
    public static final String forgetPrescriptionPassword = HOST + "/prescriptionPassword/forgetPrescriptionPassword";
    /**
     * One of five /captcha/ endpoints in this file, with checkCaptcha above, getCaptcha in the
     * login block, and getCaptchaOld and getValidationCode in the user block; each is its own URL.
     */
    public static final String getForgetPrePwdcaptcha = HOST + "/captcha/getForgetPrePwdcaptcha";
    public static final String getPrescriptionPasswordStatus = HOST + "/prescriptionPassword/getPrescriptionPasswordStatus";
    public static final String updatePrescriptionPassword = HOST + "/prescriptionPassword/updatePrescriptionPassword";

    // ConsultationTask
    public static final String AddNewConsultationDoctorSet = HOST + "/consultationSet/AddNewConsultationDoctorSet";
    /**
     * This block spans five resources: /consultationSet/, /consultation/, /activity/,
     * /announcement/ and /doctor/.
     */
    public static final String ApplyForCounsultation = HOST + "/consultation/ApplyForCounsultation";
    public static final String ApplyForWatchConsultation = HOST + "/consultation/ApplyForWatchConsultation";
    public static final String AuditDoctorConsultationApply = HOST + "/consultation/AuditDoctorConsultationApply";
    public static final String AuditTeamConsultation = HOST + "/consultation/AuditTeamConsultation";
    /**
     * Shares /activity/ with GetActivityListNew in the MainPageTask block; these two are the only
     * constants on that resource.
     */
    public static final String GetActivityPicList = HOST + "/activity/GetActivityPicList";
    public static final String GetAllConsultationAnnouncement = HOST + "/announcement/GetAllConsultationAnnouncement";
    public static final String GetConsultationGroup = HOST + "/consultationSet/GetConsultationGroup";
    /**
     * This list call goes to /consultationSet/, whereas the record and room calls right after it
     * go to /consultation/.
     */
    public static final String GetDoctorConsultationList = HOST + "/consultationSet/GetDoctorConsultationList";
    public static final String GetDoctorConsultationRecord = HOST + "/consultation/GetDoctorConsultationRecord";
    public static final String GetDoctorConsultationRoom = HOST + "/consultation/GetDoctorConsultationRoom";
    /**
     * Sits in this block but goes to /doctor/, as does syncDocRels at the end of the block.
     */
    public static final String GetDoctorYfzId = HOST + "/doctor/GetDoctorYfzId";
    public static final String GetMyApplyConsultation = HOST + "/consultation/GetMyApplyConsultation";
    public static final String GetMyLaunchConsultation = HOST + "/consultation/GetMyLaunchConsultation";
    public static final String GetMyWatchConsultation = HOST + "/consultation/GetMyWatchConsultation";
    /**
     * This detail call and PadGetConsultationDetail below sit side by side but are distinct URLs
     * on /consultation/.
     */
    public static final String GetPadDoctorConsultationDetailForAudit = HOST + "/consultation/GetPadDoctorConsultationDetailForAudit";
    public static final String PadGetConsultationDetail = HOST + "/consultation/PadGetConsultationDetail";
    public static final String syncDocRels = HOST + "/doctor/syncDocRels";

    // DoctorTask
    public static final String GetDocotrContractedHospitalDetail = HOST + "/contractedHospital/GetDocotrContractedHospitalDetail";
    /**
     * The detail call above and this list call are the only two on /contractedHospital/; the
     * detail path is requested with exactly the spelling of its string.
     */
    public static final String GetDoctorContractedHospitals = HOST + "/contractedHospital/GetDoctorContractedHospitals";
    /**
     * This block's group calls use /doctorGroup/, while the PatientTask block's addDoctorGroup,
     * deleteDoctorGroup, editDoctorGroup and queryDoctorGroup use /group/, so the two sets are
     * different URLs.
     */
    public static final String addDoctorGroupList = HOST + "/doctorGroup/addDoctorGroupList";
    /**
     * auditDoctorApply, cancelDoctorRelationApply, doctorRelationApply, getDoctorFriendsOfDoctor,
     * getNewApplyCount and queryMyDoctorFriendList all go to /doctorFriend/.
     */
    public static final String auditDoctorApply = HOST + "/doctorFriend/auditDoctorApply";
    public static final String cancelDoctorRelationApply = HOST + "/doctorFriend/cancelDoctorRelationApply";
    public static final String changeDoc2Group = HOST + "/doctorGroup/changeDoc2Group";
    public static final String deleteDoctorGroupList = HOST + "/doctorGroup/deleteDoctorGroupList";
    /**
     * This call, getDoctorDetailAndHosp, queryDoctorInfoByDoctor and queryStrangerDoctorList are
     * this block's /doctor/ calls.
     */
    public static final String doctorHospitalFstAuth = HOST + "/doctor/doctorHospitalFstAuth";
    public static final String doctorRelationApply = HOST + "/doctorFriend/doctorRelationApply";
    public static final String editDoctorGroupList = HOST + "/doctorGroup/editDoctorGroupList";
    public static final String getDoctorDetailAndHosp = HOST + "/doctor/getDoctorDetailAndHosp";
    public static final String getDoctorFriendsOfDoctor = HOST + "/doctorFriend/getDoctorFriendsOfDoctor";
    public static final String getDoctorGroupList = HOST + "/doctorGroup/getDoctorGroupList";
    /**
     * The only /doctorChat/ call in this block; getDoctorRelDoctorChatDetail and
     * changeDoc2DocChatMsg2Read in the HuanxinMessageTask block share the resource.
     */
    public static final String getDoctorRelDoctorChatList = HOST + "/doctorChat/getDoctorRelDoctorChatList";
    public static final String getNewApplyCount = HOST + "/doctorFriend/getNewApplyCount";
    public static final String queryDoctorInfoByDoctor = HOST + "/doctor/queryDoctorInfoByDoctor";
    public static final String queryMyDoctorFriendList = HOST + "/doctorFriend/queryMyDoctorFriendList";
    public static final String queryStrangerDoctorList = HOST + "/doctor/queryStrangerDoctorList";

    // GlobalSearchTask
    public static final String getPopularSearchList = HOST + "/popularSearch/getPopularSearchList";
    /**
     * Four searches, four resources: /popularSearch/ for the list above, /search/ here, and
     * /doctor/ and /patient/ for the two below.
     */
    public static final String homePageSearch = HOST + "/search/homePageSearch";
    public static final String searchDoctors = HOST + "/doctor/searchDoctors";
    public static final String searchPatients = HOST + "/patient/searchPatients";

    // GroupChatTask
    public static final String CreateGroup = HOST + "/consultationGroup/CreateGroup";
    /**
     * Both calls in this block use /consultationGroup/, not the /groupMessage/ of the ChatTask
     * block.
     */
    public static final String HuanXinGroupAddSingleMember = HOST + "/consultationGroup/HuanXinGroupAddSingleMember";

    // HospitalTask
    public static final String getHospList = HOST + "/hospital/getHospList";

    // HuanxinMessageTask
    public static final String changeConversationStatus = HOST + "/conversation/changeConversationStatus";
    /**
     * This block mixes three resources: /conversation/ for changeConversationStatus and
     * queryCurrChargeFee, /doctorChat/ for this call and getDoctorRelDoctorChatDetail, and /chat/
     * for the rest.
     */
    public static final String changeDoc2DocChatMsg2Read = HOST + "/doctorChat/changeDoc2DocChatMsg2Read";
    /**
     * Differs from the line above only in Doc versus Pat and in its resource, /chat/ instead of
     * /doctorChat/, so swapping the two constants changes both the call and the resource
     * requested.
     */
    public static final String changeDoc2PatChatMsg2Read = HOST + "/chat/changeDoc2PatChatMsg2Read";
    public static final String doctorIsInChatFrameSetting = HOST + "/chat/doctorIsInChatFrameSetting";
    public static final String getDoctorRelDoctorChatDetail = HOST + "/doctorChat/getDoctorRelDoctorChatDetail";
    public static final String getMyPatientChatDetail = HOST + "/chat/getMyPatientChatDetail";
    public static final String queryCurrChargeFee = HOST + "/conversation/queryCurrChargeFee";
    public static final String readAudioMsg = HOST + "/chat/readAudioMsg";
    public static final String sendHuanxinPictureMsg = HOST + "/chat/sendHuanxinPictureMsg";
    /**
     * Distinct from docSendMsgXiaoyi under /xiaoyi/ and from SendConsultationGroupMessage under
     * /groupMessage/.
     */
    public static final String sendMsg = HOST + "/chat/sendMsg";

    // HuizhenShiTask
    public static final String DoctorConsultationRoomBasicInfo = HOST + "/consultation/DoctorConsultationRoomBasicInfo";
    /**
     * All five calls in this block go to /consultation/, the resource most ConsultationTask calls
     * use.
     */
    public static final String EndConsultation = HOST + "/consultation/EndConsultation";
    /**
     * Opinion and Result differ only in the last word, and each is its own URL.
     */
    public static final String FillInConsultationOpinion = HOST + "/consultation/FillInConsultationOpinion";
    public static final String FillInConsultationResult = HOST + "/consultation/FillInConsultationResult";
    public static final String UpdateConsultationInfo = HOST + "/consultation/UpdateConsultationInfo";

    // KeFuXiaoYiTask
    public static final String docHistoryDataXiaoyi = HOST + "/xiaoyi/docHistoryDataXiaoyi";
    /**
     * Every call in this block goes to /xiaoyi/ and carries Xiaoyi at the end of its name.
     */
    public static final String docSendMsgXiaoyi = HOST + "/xiaoyi/docSendMsgXiaoyi";
    public static final String docSendPicMsgXiaoyi = HOST + "/xiaoyi/docSendPicMsgXiaoyi";
    /**
     * Separate from getDoctorUnReadCount, which goes to /unread/ in the MainPageTask block.
     */
    public static final String getDoctorUnReadCountXiaoyi = HOST + "/xiaoyi/getDoctorUnReadCountXiaoyi";
    public static final String openChatXiaoyi = HOST + "/xiaoyi/openChatXiaoyi";
    public static final String updateUnReadMessageXiaoyi = HOST + "/xiaoyi/updateUnReadMessageXiaoyi";

    // LoginTask
    public static final String doctorAssistantLoginByAccountName = HOST + "/assistant/doctorAssistantLoginByAccountName";
    /**
     * Login calls come in pairs: each doctorLoginBy call on /doctor/ has a doctorAssistantLoginBy
     * twin on /assistant/ with the same suffix.
     */
    public static final String doctorAssistantLoginByMainUser = HOST + "/assistant/doctorAssistantLoginByMainUser";
    public static final String doctorAssistantLoginByPhoneAndVerificationCode = HOST + "/assistant/doctorAssistantLoginByPhoneAndVerificationCode";
    public static final String doctorLoginByAccountName = HOST + "/doctor/doctorLoginByAccountName";
    public static final String doctorLoginByMainUser = HOST + "/doctor/doctorLoginByMainUser";
    public static final String doctorLoginByPhoneAndVerificationCode = HOST + "/doctor/doctorLoginByPhoneAndVerificationCode";
    /**
     * The rest of this block stays on /doctor/, apart from getCaptcha, which goes to /captcha/.
     */
    public static final String doctorRefresh = HOST + "/doctor/doctorRefresh";
    public static final String doctorRegisterAccountByPhoneNo = HOST + "/doctor/doctorRegisterAccountByPhoneNo";
    public static final String doctorRegisterDetailByPhoneNo = HOST + "/doctor/doctorRegisterDetailByPhoneNo";
    public static final String doctorSaveHuanxinAccount = HOST + "/doctor/doctorSaveHuanxinAccount";
    public static final String getCaptcha = HOST + "/captcha/getCaptcha";
    public static final String getMainUserIdAndOldYfzIdByAccountId = HOST + "/doctor/getMainUserIdAndOldYfzIdByAccountId";
    /**
     * Both password updates here sit on /doctor/, apart from the /prescriptionPassword/ calls.
     */
    public static final String updatePasswordForAccount = HOST + "/doctor/updatePasswordForAccount";
    public static final String updatePasswordForIxdavexPassword = HOST + "/doctor/updatePasswordForIxdavexPassword";

    // MainPageTask
    public static final String DoctorSalesDrugNew = HOST + "/drugSales/DoctorSalesDrugNew";
    public static final String GetActivityListNew = HOST + "/activity/GetActivityListNew";
    public static final String addDoctorOnline = HOST + "/online/addDoctorOnline";
    public static final String changeToDoItemStatus = HOST + "/todoItem/changeToDoItemStatus";
    public static final String getDoctorUnReadCount = HOST + "/unread/getDoctorUnReadCount";
    public static final String getToDoItemList = HOST + "/todoItem/getToDoItemList";
    public static final String initHomePage = HOST + "/homePage/initHomePage";
    public static final String queryGuidePage = HOST + "/guidePage/queryGuidePage";

    // MessageTask
    public static final String queryShareMsg = HOST + "/shareMsg/queryShareMsg";
    /**
     * queryShareMsg above and this call are both on /shareMsg/; here the resource and the call
     * name are the same word.
     */
    public static final String shareMsg = HOST + "/shareMsg/shareMsg";

    // PatientChannelTask
    public static final String collectArticle = HOST + "/articleCollect/collectArticle";
    /**
     * The two collection calls go to /articleCollect/, and the library, read and up calls go to
     * /article/.
     */
    public static final String getCollectArticleList = HOST + "/articleCollect/getCollectArticleList";
    public static final String libraryListScience = HOST + "/article/libraryListScience";
    /**
     * libraryScience and libraryListScience above differ only by List and are two URLs.
     */
    public static final String libraryScience = HOST + "/article/libraryScience";
    public static final String readArticle = HOST + "/article/readArticle";
    public static final String upArticle = HOST + "/article/upArticle";

    // PatientTask
    public static final String GetPartRePrescriptionDoc1 = HOST + "/prescription/GetPartRePrescriptionDoc1";
    /**
     * The trailing digits in these prescription names (Doc1, New1, Doc3) are part of the path, so
     * changing a digit addresses another URL.
     */
    public static final String GetPrescriptionByDoctorPatientIDNew1 = HOST + "/prescription/GetPrescriptionByDoctorPatientIDNew1";
    public static final String GetPrescriptionListByDoctorIDNew1 = HOST + "/prescription/GetPrescriptionListByDoctorIDNew1";
    public static final String GetRePrescriptionDoc3 = HOST + "/prescription/GetRePrescriptionDoc3";
    /**
     * This block reaches /prescription/, /group/, /patient/ and /conversation/;
     * getMyPatientChatList is its only /conversation/ call.
     */
    public static final String addDoctorGroup = HOST + "/group/addDoctorGroup";
    public static final String addPatientRelation = HOST + "/patient/addPatientRelation";
    /**
     * The constant and the path share the spelling addPatientRelationtWithSource; it is a separate
     * URL from addPatientRelation above.
     */
    public static final String addPatientRelationtWithSource = HOST + "/patient/addPatientRelationtWithSource";
    public static final String auditPatientApply = HOST + "/patient/auditPatientApply";
    public static final String cancelRelationApply = HOST + "/patient/cancelRelationApply";
    public static final String deleteDoctorGroup = HOST + "/group/deleteDoctorGroup";
    public static final String doctorAddPatientSendSms = HOST + "/patient/doctorAddPatientSendSms";
    public static final String editDoctorGroup = HOST + "/group/editDoctorGroup";
    public static final String editPatientToGroup = HOST + "/patient/editPatientToGroup";
    public static final String getMyPatientChatList = HOST + "/conversation/getMyPatientChatList";
    public static final String getPatientByMainUserId = HOST + "/patient/getPatientByMainUserId";
    /**
     * getPatientDetail and queryPatientDetail below both sit on /patient/ with different call
     * names, so they are two endpoints.
     */
    public static final String getPatientDetail = HOST + "/patient/getPatientDetail";
    public static final String getPatientList = HOST + "/patient/getPatientList";
    /**
     * The For24Hours suffix makes this a separate URL from getPatientList above, not that URL with
     * a parameter.
     */
    public static final String getPatientListFor24Hours = HOST + "/patient/getPatientListFor24Hours";
    public static final String queryCountOfMyPatientToDeal = HOST + "/patient/queryCountOfMyPatientToDeal";
    public static final String queryDoctorGroup = HOST + "/group/queryDoctorGroup";
    public static final String queryMyPatientFriendList = HOST + "/patient/queryMyPatientFriendList";
    public static final String queryPatientDetail = HOST + "/patient/queryPatientDetail";
    public static final String registerPatientDetail = HOST + "/patient/registerPatientDetail";
    /**
     * /patient/ is also used by searchPatients, addPatientForNew and
     * GetDoctorPatientListForTransfer in other blocks.
     */
    public static final String sendDocPatRelSms = HOST + "/patient/sendDocPatRelSms";

    // PrescriptionTask
    public static final String AddChineseMedicineEmpirical = HOST + "/tcmEmpirical/AddChineseMedicineEmpirical";
    /**
     * The largest block, spread over many resources: /tcmEmpirical/, /diseaseType/,
     * /chineseTaboo/, /drugStore/, /hospital/, /prescription/, /combination/, /diagnose/,
     * /nutritionDrug/, /allergic/, /drugBox/, /drug/ and others.
     */
    public static final String AddTMPDiseaseType = HOST + "/diseaseType/AddTMPDiseaseType";
    /**
     * Add, Delete, Edit and Get on /tcmEmpirical/ all carry the full ChineseMedicineEmpirical
     * name.
     */
    public static final String DeleteChineseMedicineEmpirical = HOST + "/tcmEmpirical/DeleteChineseMedicineEmpirical";
    public static final String EditChineseMedicineEmpirical = HOST + "/tcmEmpirical/EditChineseMedicineEmpirical";
    public static final String GetChineseMedicineEmpirical = HOST + "/tcmEmpirical/GetChineseMedicineEmpirical";
    public static final String GetChineseTaboo = HOST + "/chineseTaboo/GetChineseTaboo";
    /**
     * Four of the five /drugStore/ calls end in 1; GetLastPrescriptionDrugStroeByDoctorMainId has
     * no suffix.
     */
    public static final String GetDoctorDrugstore1 = HOST + "/drugStore/GetDoctorDrugstore1";
    /**
     * Goes to /hospital/ with getHospList and QueryHospByDoctorForTransfer; getHospForDoctor below
     * uses /doctorHosp/ instead.
     */
    public static final String GetDoctorLastPrescriptionHosp1 = HOST + "/hospital/GetDoctorLastPrescriptionHosp1";
    /**
     * The two store-list calls differ only in Coordinate versus PlaceAnd; both end in
     * SearchCodePost1.
     */
    public static final String GetDrugStoreListbyCoordinateBySearchCodePost1 = HOST + "/drugStore/GetDrugStoreListbyCoordinateBySearchCodePost1";
    public static final String GetDrugStoreListbyPlaceAndSearchCodePost1 = HOST + "/drugStore/GetDrugStoreListbyPlaceAndSearchCodePost1";
    public static final String GetDrugstoreCountByDrug1 = HOST + "/drugStore/GetDrugstoreCountByDrug1";
    public static final String GetLastPrescriptionDrugStroeByDoctorMainId = HOST + "/drugStore/GetLastPrescriptionDrugStroeByDoctorMainId";
    public static final String GetPrescriptionDetail1 = HOST + "/prescription/GetPrescriptionDetail1";
    public static final String GetPrescriptionbyCPIOS1 = HOST + "/prescription/GetPrescriptionbyCPIOS1";
    public static final String GetTmpClassicPrescription = HOST + "/classicPrescription/GetTmpClassicPrescription";
    /**
     * RefuseRePrescription and UpdatePrescriptionState1 both sit on /prescription/; only the
     * second ends in 1.
     */
    public static final String RefuseRePrescription = HOST + "/prescription/RefuseRePrescription";
    /**
     * This search and AddTMPDiseaseType are the two /diseaseType/ calls.
     */
    public static final String SearchCommonDiseaseType = HOST + "/diseaseType/SearchCommonDiseaseType";
    public static final String UpdatePrescriptionState1 = HOST + "/prescription/UpdatePrescriptionState1";
    /**
     * One of two /operateLog/ calls; the other is queryAssistantLog in the UserInfoTask block.
     */
    public static final String addAssistantOperateLog = HOST + "/operateLog/addAssistantOperateLog";
    /**
     * The combination calls are add, delete, query and update on /combination/, each ending in
     * CombinationPrescription.
     */
    public static final String addCombinationPrescription = HOST + "/combination/addCombinationPrescription";
    public static final String addDoctorDiagnose = HOST + "/diagnose/addDoctorDiagnose";
    /**
     * addNutritionDrug and deleteNutritionDrug go to /nutritionDrug/, while addPrescriptionDrug
     * and deletePrescriptionDrug go to /drugBox/; each pair has its own resource.
     */
    public static final String addNutritionDrug = HOST + "/nutritionDrug/addNutritionDrug";
    /**
     * add, delete and query on /allergic/, each ending in PatientAllergic.
     */
    public static final String addPatientAllergic = HOST + "/allergic/addPatientAllergic";
    public static final String addPrescription = HOST + "/prescription/addPrescription";
    public static final String addPrescriptionDrug = HOST + "/drugBox/addPrescriptionDrug";
    /**
     * A separate URL from addPrescription above, though both are on /prescription/.
     */
    public static final String addPrescriptionForAppStore = HOST + "/prescription/addPrescriptionForAppStore";
    public static final String deleteCombinationPrescription = HOST + "/combination/deleteCombinationPrescription";
    public static final String deleteDoctorDiagnoseById = HOST + "/diagnose/deleteDoctorDiagnoseById";
    public static final String deleteNutritionDrug = HOST + "/nutritionDrug/deleteNutritionDrug";
    public static final String deletePatientAllergic = HOST + "/allergic/deletePatientAllergic";
    public static final String deletePrescriptionDrug = HOST + "/drugBox/deletePrescriptionDrug";
    /**
     * Goes to /doctorHosp/, as do updateDoctorHospitalStatus, applyDoctorHospital and
     * getDoctorHospital in other blocks.
     */
    public static final String getHospForDoctor = HOST + "/doctorHosp/getHospForDoctor";
    public static final String queryCombinationPrescription = HOST + "/combination/queryCombinationPrescription";
    public static final String queryDoctorDiagnoseList = HOST + "/diagnose/queryDoctorDiagnoseList";
    /**
     * The /drug/ calls are queryDrugDetail, queryDrugStoreDrug, queryDrugStoreList and
     * searchDrugStoreList; queryDrugPackageList goes to /drugPackage/.
     */
    public static final String queryDrugDetail = HOST + "/drug/queryDrugDetail";
    public static final String queryDrugPackageList = HOST + "/drugPackage/queryDrugPackageList";
    public static final String queryDrugStoreDrug = HOST + "/drug/queryDrugStoreDrug";
    /**
     * queryDrugStoreList and searchDrugStoreList differ only in the verb, not in the resource.
     */
    public static final String queryDrugStoreList = HOST + "/drug/queryDrugStoreList";
    public static final String queryPatientAllergic = HOST + "/allergic/queryPatientAllergic";
    public static final String searchDrugStoreList = HOST + "/drug/searchDrugStoreList";
    public static final String updateCombinationPrescription = HOST + "/combination/updateCombinationPrescription";

    // QunFaTask
    public static final String getListMsgList = HOST + "/massMessage/getListMsgList";
    /**
     * getListMsgList and sendListMsg are the only /massMessage/ calls.
     */
    public static final String sendListMsg = HOST + "/massMessage/sendListMsg";

    // RecommendTask
    public static final String getGoodsRecommendRecordDetail = HOST + "/recommend/getGoodsRecommendRecordDetail";
    /**
     * The detail and page calls share the getGoodsRecommendRecord prefix on /recommend/.
     */
    public static final String getGoodsRecommendRecordPage = HOST + "/recommend/getGoodsRecommendRecordPage";

    // ScheduleTask
    public static final String getDoctorSchedule = HOST + "/schedule/getDoctorSchedule";
    /**
     * Adds a suffix to getDoctorSchedule above; both are on /schedule/, a resource other than the
     * /viewSchedule/ of the VideoTask block.
     */
    public static final String getDoctorScheduleSingle = HOST + "/schedule/getDoctorScheduleSingle";

    // SettingTask
    public static final String logout = HOST + "/session/logout";
    /**
     * logout goes to /session/ and uploadPicture to /upload/; each is the only call on its
     * resource.
     */
    public static final String uploadPicture = HOST + "/upload/uploadPicture";

    // TeamTask
    public static final String AddNewConDoctorTeam = HOST + "/consultationDoctorTeam/AddNewConDoctorTeam";
    /**
     * This block uses four resources: /consultationDoctorTeam/, /consultationDoctorTeamSet/,
     * /consultationDoctorTeamMember/ and /systemLabel/. AddNewConDoctorTeam and this call differ
     * only by Set but go to different resources.
     */
    public static final String AddNewConDoctorTeamSet = HOST + "/consultationDoctorTeamSet/AddNewConDoctorTeamSet";
    /**
     * The two /systemLabel/ call names are spelled with Lable, and so is the URL requested.
     */
    public static final String AddNewSystemLable = HOST + "/systemLabel/AddNewSystemLable";
    /**
     * ApplyJoinInConDoctorTeam, QueryConTeamApplyInfo and UpdateConApplyOpinionStatus are the
     * three /consultationDoctorTeamMember/ calls.
     */
    public static final String ApplyJoinInConDoctorTeam = HOST + "/consultationDoctorTeamMember/ApplyJoinInConDoctorTeam";
    public static final String GetCanAttendConsultationTeamList = HOST + "/consultationDoctorTeam/GetCanAttendConsultationTeamList";
    public static final String GetDoctorBasicInfoByTeamId = HOST + "/consultationDoctorTeam/GetDoctorBasicInfoByTeamId";
    /**
     * The second /consultationDoctorTeamSet/ call, with AddNewConDoctorTeamSet above.
     */
    public static final String GetDoctorTeamConsultationSet = HOST + "/consultationDoctorTeamSet/GetDoctorTeamConsultationSet";
    public static final String QueryConTeamApplyInfo = HOST + "/consultationDoctorTeamMember/QueryConTeamApplyInfo";
    public static final String QueryConTeamListByCondition = HOST + "/consultationDoctorTeam/QueryConTeamListByCondition";
    public static final String QuerySystemLableByName = HOST + "/systemLabel/QuerySystemLableByName";
    public static final String UpdateConApplyOpinionStatus = HOST + "/consultationDoctorTeamMember/UpdateConApplyOpinionStatus";
    public static final String UpdateConDoctorTeam = HOST + "/consultationDoctorTeam/UpdateConDoctorTeam";

    // TestingTask
    public static final String addTestingPrescription = HOST + "/testingPrescription/addTestingPrescription";
    /**
     * Every call in this block uses /testingPrescription/ except queryTestingGoodsItem, which uses
     * /testingGoods/.
     */
    public static final String changeTestingPrescriptionStatus = HOST + "/testingPrescription/changeTestingPrescriptionStatus";
    public static final String getTestingPrescription = HOST + "/testingPrescription/getTestingPrescription";
    /**
     * getTestingPrescription above and queryTestingPrescription below are two different calls on
     * the same resource.
     */
    public static final String queryTestingGoodsItem = HOST + "/testingGoods/queryTestingGoodsItem";
    public static final String queryTestingPrescription = HOST + "/testingPrescription/queryTestingPrescription";

    // TransferTask
    public static final String AddTransfer = HOST + "/transfer/AddTransfer";
    /**
     * A separate URL from AddTransfer above; both sit on /transfer/, as do AuditTransfer and
     * GetTransferRecord.
     */
    public static final String AddTransferForYiFuZhen = HOST + "/transfer/AddTransferForYiFuZhen";
    public static final String AuditTransfer = HOST + "/transfer/AuditTransfer";
    /**
     * The four remaining transfer calls each use a different resource: /patient/, /doctor/,
     * /hospital/ and /department/.
     */
    public static final String GetDoctorPatientListForTransfer = HOST + "/patient/GetDoctorPatientListForTransfer";
    public static final String GetTransferRecord = HOST + "/transfer/GetTransferRecord";
    public static final String QueryDoctorForTransfer = HOST + "/doctor/QueryDoctorForTransfer";
    public static final String QueryHospByDoctorForTransfer = HOST + "/hospital/QueryHospByDoctorForTransfer";
    public static final String QueryHospDeptForTransfer = HOST + "/department/QueryHospDeptForTransfer";

    // UserInfoTask
    public static final String DoctorAssets = HOST + "/wallet/DoctorAssets";
    /**
     * Expense and income come in two forms each: GetDoctorExpend and GetNewDoctorExpend on
     * /expend/, and GetDoctorInComme and GetNewDoctorInComme on /income/; all four are separate
     * URLs.
     */
    public static final String GetDoctorExpend = HOST + "/expend/GetDoctorExpend";
    public static final String GetDoctorInComme = HOST + "/income/GetDoctorInComme";
    public static final String GetNewDoctorExpend = HOST + "/expend/GetNewDoctorExpend";
    public static final String GetNewDoctorInComme = HOST + "/income/GetNewDoctorInComme";
    /**
     * GetTitleList is the only /title/ call, as DoctorAssets above is the only /wallet/ call.
     */
    public static final String GetTitleList = HOST + "/title/GetTitleList";
    /**
     * The seven /assistant/ calls in this block share their resource with the three assistant
     * logins in the LoginTask block.
     */
    public static final String addAssistant = HOST + "/assistant/addAssistant";
    /**
     * addHospitalDept and getDistinctDeptList use /department/, as does QueryHospDeptForTransfer.
     */
    public static final String addHospitalDept = HOST + "/department/addHospitalDept";
    public static final String changeAssistantStatus = HOST + "/assistant/changeAssistantStatus";
    /**
     * Three /message/ calls live here (deleteAllMessageByAccountId, getMessageList and
     * updateMessageStatus), and a fourth, selectMessageCountByAccountId, lives in the UserTask
     * block.
     */
    public static final String deleteAllMessageByAccountId = HOST + "/message/deleteAllMessageByAccountId";
    public static final String deleteDoctorAssistantRelation = HOST + "/assistant/deleteDoctorAssistantRelation";
    public static final String getAssistant = HOST + "/assistant/getAssistant";
    public static final String getDistinctDeptList = HOST + "/department/getDistinctDeptList";
    public static final String getDoctorDetail = HOST + "/doctor/getDoctorDetail";
    /**
     * getDoctorSetting and saveDoctorSetting are the two /doctorSetting/ calls.
     */
    public static final String getDoctorSetting = HOST + "/doctorSetting/getDoctorSetting";
    public static final String getMesAssistantByPhone = HOST + "/assistant/getMesAssistantByPhone";
    public static final String getMessageList = HOST + "/message/getMessageList";
    public static final String queryAssistantList = HOST + "/assistant/queryAssistantList";
    /**
     * Uses /operateLog/, like addAssistantOperateLog in the PrescriptionTask block.
     */
    public static final String queryAssistantLog = HOST + "/operateLog/queryAssistantLog";
    public static final String saveDoctorSetting = HOST + "/doctorSetting/saveDoctorSetting";
    public static final String updateAssistant = HOST + "/assistant/updateAssistant";
    /**
     * updateDoctor and updateInviteCode go to /doctor/, while updateDoctorHospitalStatus between
     * them goes to /doctorHosp/.
     */
    public static final String updateDoctor = HOST + "/doctor/updateDoctor";
    public static final String updateDoctorHospitalStatus = HOST + "/doctorHosp/updateDoctorHospitalStatus";
    public static final String updateInviteCode = HOST + "/doctor/updateInviteCode";
    public static final String updateMessageStatus = HOST + "/message/updateMessageStatus";

    // UserTask
    public static final String addOrUpdateUserJgConfig = HOST + "/pushConfig/addOrUpdateUserJgConfig";
    /**
     * This block reaches /pushConfig/, /patient/, /doctorHosp/, /doctor/, /feedback/, /captcha/,
     * /purse/, /jobHospital/ and /message/.
     */
    public static final String addPatientForNew = HOST + "/patient/addPatientForNew";
    public static final String applyDoctorHospital = HOST + "/doctorHosp/applyDoctorHospital";
    /**
     * changePhoneNo and updatePhoneNo below are two URLs on /doctor/, both separate from
     * checkedOldMobile.
     */
    public static final String changePhoneNo = HOST + "/doctor/changePhoneNo";
    public static final String checkedOldMobile = HOST + "/doctor/checkedOldMobile";
    /**
     * Sits on /doctor/ with the LoginTask logins but is a separate URL from each of them.
     */
    public static final String doctorLogin2 = HOST + "/doctor/doctorLogin2";
    /**
     * feedback is both the resource and the call name.
     */
    public static final String feedback = HOST + "/feedback/feedback";
    /**
     * getCaptchaOld and getCaptcha in the LoginTask block differ only by the Old suffix.
     */
    public static final String getCaptchaOld = HOST + "/captcha/getCaptchaOld";
    public static final String getDoctorHospital = HOST + "/doctorHosp/getDoctorHospital";
    public static final String getPurseLoginToken = HOST + "/purse/getPurseLoginToken";
    public static final String getValidationCode = HOST + "/captcha/getValidationCode";
    /**
     * The only /jobHospital/ call; its all-lower-case call name is sent exactly as written.
     */
    public static final String getyfzhospitaldetaillist = HOST + "/jobHospital/getyfzhospitaldetaillist";
    public static final String selectMessageCountByAccountId = HOST + "/message/selectMessageCountByAccountId";
    public static final String updatePhoneNo = HOST + "/doctor/updatePhoneNo";

    // VideoGoodTask
    public static final String getGoodsItemByClassifyIdForPage = HOST + "/goods/getGoodsItemByClassifyIdForPage";

    // VideoTask
    public static final String addViewDoctorSchedule = HOST + "/viewSchedule/addViewDoctorSchedule";
    /**
     * This block uses /viewSchedule/, /viewSettingSlot/, /viewSetting/, /viewAppointment/,
     * /userSig/ and /viewPic/.
     */
    public static final String addViewDoctorSettingSlot = HOST + "/viewSettingSlot/addViewDoctorSettingSlot";
    public static final String deleteViewDoctorSchedule = HOST + "/viewSchedule/deleteViewDoctorSchedule";
    /**
     * Add and delete come in pairs for schedules and for setting slots, and each pair has its own
     * resource.
     */
    public static final String deleteViewDoctorSettingSlot = HOST + "/viewSettingSlot/deleteViewDoctorSettingSlot";
    public static final String editViewDoctorSetting = HOST + "/viewSetting/editViewDoctorSetting";
    /**
     * generateScheduler and getDoctorFooDayScheduler share /viewSchedule/ with the schedule add
     * and delete calls.
     */
    public static final String generateScheduler = HOST + "/viewSchedule/generateScheduler";
    public static final String getDoctorFooDayScheduler = HOST + "/viewSchedule/getDoctorFooDayScheduler";
    public static final String getDoctorViewAppointmentHis = HOST + "/viewAppointment/getDoctorViewAppointmentHis";
    public static final String getDoctorViewRoomList = HOST + "/viewAppointment/getDoctorViewRoomList";
    /**
     * One of three /viewSetting/ calls, with editViewDoctorSetting above and getViewInitSetting
     * below.
     */
    public static final String getDoctorViewSetting = HOST + "/viewSetting/getDoctorViewSetting";
    public static final String getRoomDetail = HOST + "/viewAppointment/getRoomDetail";
    /**
     * The only /userSig/ call.
     */
    public static final String getTencentCloudUserSig = HOST + "/userSig/getTencentCloudUserSig";
    public static final String getViewAppointmentDetail = HOST + "/viewAppointment/getViewAppointmentDetail";
    public static final String getViewInitSetting = HOST + "/viewSetting/getViewInitSetting";
    public static final String getViewRecordPicList = HOST + "/viewPic/getViewRecordPicList";
    /**
     * Goes to /viewAppointment/ like the room and appointment calls; /diagnose/ in the
     * PrescriptionTask block is a different resource.
     */
    public static final String saveDiagnoseAndAdvice = HOST + "/viewAppointment/saveDiagnoseAndAdvice";
    /**
     * getViewRecordPicList and sendViewPic are the two /viewPic/ calls.
     */
    public static final String sendViewPic = HOST + "/viewPic/sendViewPic";
    public static final String startEndView = HOST + "/viewAppointment/startEndView";

    // WatsonTask
    public static final String addWatsonConsultationBill = HOST + "/watsonBill/addWatsonConsultationBill";
    /**
     * The three bill calls share /watsonBill/, while the cancer type, service centre and service
     * item calls each have a resource of their own.
     */
    public static final String getWatsonCancerType = HOST + "/cancerType/getWatsonCancerType";
    public static final String getWatsonConsultationBillDetail = HOST + "/watsonBill/getWatsonConsultationBillDetail";
    public static final String getWatsonConsultationBillList = HOST + "/watsonBill/getWatsonConsultationBillList";
    public static final String getWatsonServcieCenterList = HOST + "/watsonCenter/getWatsonServcieCenterList";
    public static final String getWatsonServcieItemList = HOST + "/watsonItem/getWatsonServcieItemList";

    // ZhiYiChuFangTask
    public static final String aidrug_interface_baseinfo = HOST + "/aidrugBaseinfo/baseinfo";
    /**
     * Here the constant names do not match the paths: for example aidrug_interface_diagnose is
     * /aidrugResult/diagnose and aidrug_interface_baseinfo is /aidrugBaseinfo/baseinfo.
     */
    public static final String aidrug_interface_diagnose = HOST + "/aidrugResult/diagnose";
    public static final String aidrug_interface_drugInstruction = HOST + "/aidrugDrug/drugInstruction";
    /**
     * getDisease and searchDisease share /aidrugDisease/, as getSymptom and searchSymptom share
     * /aidrugSymptom/.
     */
    public static final String aidrug_interface_getDisease = HOST + "/aidrugDisease/getDisease";
    public static final String aidrug_interface_getSymptom = HOST + "/aidrugSymptom/getSymptom";
    public static final String aidrug_interface_position = HOST + "/aidrugPosition/position";
    public static final String aidrug_interface_searchDisease = HOST + "/aidrugDisease/searchDisease";
    public static final String aidrug_interface_searchSymptom = HOST + "/aidrugSymptom/searchSymptom";
    /**
     * treatment, like drugInstruction (/aidrugDrug/) and position (/aidrugPosition/), is alone on
     * its resource.
     */
    public static final String aidrug_interface_treatment = HOST + "/aidrugTreatment/treatment";

    // ZixunTask
    public static final String CreateMessage = HOST + "/zixunMessage/CreateMessage";
    /**
     * CreateMessage uses /zixunMessage/ and CreateMessageContent uses /zixunMessageContent/; the
     * two pad calls and GetMsgContentDoc follow the same split.
     */
    public static final String CreateMessageContent = HOST + "/zixunMessageContent/CreateMessageContent";
    public static final String GetDoctorMessageBasicInfoForPad = HOST + "/zixunMessage/GetDoctorMessageBasicInfoForPad";
    public static final String GetDoctorMessageForPad = HOST + "/zixunMessage/GetDoctorMessageForPad";
    public static final String GetMsgContentDoc = HOST + "/zixunMessageContent/GetMsgContentDoc";
}
