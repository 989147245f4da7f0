package com.lorvito.doctor.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.MesDoctorDetail;
import com.lorvito.doctor.bean.PurseLoginTokenBean;
import com.lorvito.doctor.bean.SyncDocRelsBean;
import com.lorvito.doctor.bean.UserAccountBean;
import com.lorvito.doctor.dao.ChatDao;
import com.lorvito.doctor.eventbus.ReflashMainActivityMsgTagEvent;
import com.lorvito.doctor.eventbus.ReflashNoReadMsgEvent;
import com.lorvito.doctor.eventbus.RefreshMoneyEvent;
import com.lorvito.doctor.eventbus.RefreshPersionInfoEvent;
import com.lorvito.doctor.myemum.EditInputType;
import com.lorvito.doctor.net.ConsultationTask;
import com.lorvito.doctor.net.MessageTask;
import com.lorvito.doctor.net.UserInfoTask;
import com.lorvito.doctor.net.UserTask;
import com.lorvito.doctor.ui.activity.EditInfoActivity;
import com.lorvito.doctor.ui.activity.WebviewActivity;
import com.lorvito.doctor.ui.activity.other.MyCollectActivity;
import com.lorvito.doctor.ui.activity.patient.PrescriptionRecordActivity;
import com.lorvito.doctor.ui.activity.patient.PrescriptionXuRecordActivity;
import com.lorvito.doctor.ui.activity.personalcenter.AuthenticationActivity;
import com.lorvito.doctor.ui.activity.personalcenter.AuthenticationSelectActivity;
import com.lorvito.doctor.ui.activity.personalcenter.DoctorChargeActivity;
import com.lorvito.doctor.ui.activity.personalcenter.PracticePlaceActivity;
import com.lorvito.doctor.ui.activity.personalcenter.UserAssistantActivity;
import com.lorvito.doctor.ui.activity.personalcenter.UserBillActivity;
import com.lorvito.doctor.ui.activity.personalcenter.UserInfoActivity;
import com.lorvito.doctor.ui.activity.personalcenter.UserMsgActivity;
import com.lorvito.doctor.ui.activity.personalcenter.UserSettingActvity;
import com.lorvito.doctor.ui.activity.triage.TriageRecordActivity;
import com.lorvito.doctor.util.ImageLoaderUtil;
import com.lorvito.doctor.util.RightUtil;
import com.lorvito.doctor.view.DoctorRecommendPopup;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.bean.DoctorInfoBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.ixdavex.healthcirclelibrary.ui.activity.MyPingLunActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：个人中心
 */

public class UserFragment extends BaseFragment {

	private Context mContext;
	/**
	 * These request codes must stay distinct, because onActivityResult routes on them.
	 */
	public static final int REQ_INVITE_CODE = 302;
	public static final int REQ_USER_INFO = 303;
	public static final int REQ_SHARE_YFZ = 304;
	public static final int REQ_MSG = 305;

	private String accountId, doctorId;

	private LinearLayout ll_my_assets;
	private View layoutMain;
	private ImageView ivHeadIcon, ivDoctorAuth;
	private TextView tvName, tvHospital, tvDepart;
	private ImageView ivSetting;
	private View layoutUserAssistant;
	private View layoutUserCertify;
	private View layoutUserHospital;
	private TextView tvAmount;
	private View layoutWallet, layoutIxdavexWallet;
	private View layoutUserServiceCharge;
	private View layoutUserMsg;
	private View iv_msg_tag;
	private View layoutUserRecipe, layoutUserXufang;
	private View layoutUserConsultation;
	private View layoutUserCollect;
	private View layoutUserRecommend;
	private TextView tvInviteCode, tvRecommendCode;
	private View layoutUserInviteCode;
	private View layoutUserHealthy;

	@Override
	public void initView(View mainView) {
		super.initView(mainView);
		// getParams() has to run before any click can happen, because it sets mContext (used by
		// every Intent here) and the share title, text, image and URL. Those values are worked out
		// once per view creation, so later changes to the operator name or head picture show up
		// only when the view is rebuilt.
		getParams();
		layoutMain = mainView.findViewById(R.id.layout_main);
		ivHeadIcon = mainView.findViewById(R.id.iv_head_icon);
		ivDoctorAuth = mainView.findViewById(R.id.iv_doctor_auth);
		tvName = mainView.findViewById(R.id.tv_name);
		tvHospital = mainView.findViewById(R.id.tv_hospital);
		tvDepart = mainView.findViewById(R.id.tv_depart);
		ivSetting = mainView.findViewById(R.id.iv_setting);
		layoutUserAssistant = mainView.findViewById(R.id.layout_user_assitant);
		layoutUserCertify = mainView.findViewById(R.id.layout_user_certify);
		layoutUserHospital = mainView.findViewById(R.id.layout_user_hospital);
		ll_my_assets = mainView.findViewById(R.id.ll_my_assets);
		tvAmount = mainView.findViewById(R.id.tv_amount);
		layoutWallet = mainView.findViewById(R.id.layout_wallet);
		tvInviteCode = mainView.findViewById(R.id.tv_invite_code);
		layoutIxdavexWallet = mainView.findViewById(R.id.layout_ixdavex_wallet);//百洋钱包
		layoutUserServiceCharge = mainView.findViewById(R.id.layout_user_service_charge);
		layoutUserMsg = mainView.findViewById(R.id.layout_user_msg);
		iv_msg_tag = mainView.findViewById(R.id.iv_msg_tag);
		layoutUserRecipe = mainView.findViewById(R.id.layout_user_recipe);
		layoutUserXufang = mainView.findViewById(R.id.layout_user_xufang);
		layoutUserConsultation = mainView.findViewById(R.id.layout_user_consultation);
		layoutUserCollect = mainView.findViewById(R.id.layout_user_collect);
		layoutUserRecommend = mainView.findViewById(R.id.layout_user_recommend);
		tvRecommendCode = mainView.findViewById(R.id.tv_recommend_code);
		layoutUserInviteCode = mainView.findViewById(R.id.layout_user_invite_code);
		layoutUserHealthy = mainView.findViewById(R.id.layout_user_healthy);

		// Assistant accounts never see the wallet entry.
		if (RightUtil.isAssistant()) {
			layoutWallet.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		super.initData();
		// Registered here and unregistered in onDestroy. The three @Subscribe handlers below only
		// fire between these two calls.
		EventBus.getDefault().register(this);
		// A stored sex of "2" shows the women's default head; any other value shows the men's.
		// This placeholder stays until getDoctorDetail replaces it.
		if (UserDao.getDoctorSex().equals("2")) {
			ivHeadIcon.setImageResource(R.drawable.default_head_doctor_women);
		} else {
			ivHeadIcon.setImageResource(R.drawable.default_head_doctor_men);
		}
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
		getDoctorDetail();
		getNoReadMessage();
		getDoctorAccount();
	}

	@Override
	public void initListener() {
		super.initListener();
		layoutUserAssistant.setOnClickListener(this);
		layoutUserCertify.setOnClickListener(this);
		ivHeadIcon.setOnClickListener(this);
		ivSetting.setOnClickListener(this);
		layoutUserHospital.setOnClickListener(this);
		ll_my_assets.setOnClickListener(this);
		layoutIxdavexWallet.setOnClickListener(this);
		layoutUserServiceCharge.setOnClickListener(this);
		layoutUserMsg.setOnClickListener(this);
		layoutUserRecipe.setOnClickListener(this);
		layoutUserXufang.setOnClickListener(this);
		layoutUserConsultation.setOnClickListener(this);
		layoutUserCollect.setOnClickListener(this);
		layoutUserRecommend.setOnClickListener(this);
		layoutUserInviteCode.setOnClickListener(this);
		layoutUserHealthy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_head_icon:
				//个人信息
				if (RightUtil.isAssistantToast()) return;
				startActivityForResult(new Intent(mContext, UserInfoActivity.class), REQ_USER_INFO);
				break;
			case R.id.iv_setting:
				//设置
				startActivity(new Intent(mContext, UserSettingActvity.class));
				break;
			case R.id.layout_user_assitant:
				//我的助理
				if (RightUtil.isAssistantToast()) return;
				if (RightUtil.Authority(mContext)) {
					startActivity(new Intent(mContext, UserAssistantActivity.class));
				}
				break;
			case R.id.layout_user_certify:
				//认证
				if (RightUtil.isAssistantToast()) return;
				// A certification status of "2" or "3" opens the authentication detail screen. Any
				// other value, including null, opens the selection screen.
				startActivity(("2".equals(UserDao.getCertification_status()) || "3".equals(UserDao.getCertification_status())) ?
						new Intent(mContext, AuthenticationActivity.class) : new Intent(mContext, AuthenticationSelectActivity.class));
				break;
			case R.id.layout_user_hospital:
				//执业医院/所在诊所
				if (RightUtil.isAssistantToast()) return;
				if (RightUtil.Authority(getActivity())) {
					startActivity(new Intent(mContext, PracticePlaceActivity.class).putExtra("mode", PracticePlaceActivity.MODE_SHOW_HOSP));
				}
				break;
			case R.id.layout_user_invite_code:
				//邀请码
				EditInfoActivity.startEditInfoActivity(this, "邀请码", "请输入11或13或15位邀请码", tvInviteCode.getText().toString(), EditInputType.INVITE_CODE, REQ_INVITE_CODE);
				break;
			case R.id.ll_my_assets:
				//我的资产，账单流水
				startActivity(new Intent(mContext, UserBillActivity.class));
				break;
			case R.id.layout_ixdavex_wallet:
				//百洋钱包
				getPurseLoginToken();
				break;
			case R.id.layout_user_service_charge:
				//服务费设置
				if (RightUtil.Authority(mContext) && RightUtil.hasRight(RightUtil.right_fee_setting)) {
					startActivity(new Intent(mContext, DoctorChargeActivity.class));
				}
				break;
			case R.id.layout_user_msg:
				//我的消息
				startActivityForResult(new Intent(mContext, UserMsgActivity.class), REQ_MSG);
				break;
			case R.id.layout_user_recipe:
				//电子处方
				if (!(RightUtil.hasRightNoToast(RightUtil.right_chufang_record) || RightUtil.hasRightNoToast(RightUtil.right_yingyang_record) ||
						RightUtil.hasRightNoToast(RightUtil.right_jianyan_record) || RightUtil.hasRightNoToast(RightUtil.right_zhongyao_record))) {
					PopupUtil.toast("对不起，您没有操作权限");
					return;
				}
				Intent prescriptionIntent = new Intent(mContext, PrescriptionRecordActivity.class);
				prescriptionIntent.putExtra("pageType", 2);
				startActivity(prescriptionIntent);
				break;
			case R.id.layout_user_xufang:
				//续方记录
				if (!RightUtil.hasRightNoToast(RightUtil.right_xufang_record)) {
					PopupUtil.toast("对不起，您没有操作权限");
					return;
				}
				Intent xufangIntent = new Intent(mContext, PrescriptionXuRecordActivity.class);
				xufangIntent.putExtra("pageType", 2);
				startActivity(xufangIntent);
				break;
			case R.id.layout_user_consultation:
				//会诊记录
				if (!RightUtil.Authority(getActivity())) return;
				// The checks run in a fixed order: authority, then doctor role, then the record
				// rights. This order decides which message the user sees when more than one check
				// fails.
				if (!(RightUtil.isDoctor() || RightUtil.isCTMDoctor())) {
					PopupUtil.toast("对不起，您不是执业医师，没有操作权限");
					return;
				}
				if (!(RightUtil.hasRightNoToast(RightUtil.right_triage_consultation_record) || RightUtil.hasRightNoToast(RightUtil.right_triage_transfer_record))) {
					PopupUtil.toast("对不起，您没有操作权限");
					return;
				}
				// The triage doctor id is cached in UserDao. The first click fetches it, and later
				// clicks open the record screen directly.
				if (StringUtils.isBlank(UserDao.getTriageDoctorID())) {
					getDoctorYfzId();
				} else {
					startActivity(new Intent(getContext(), TriageRecordActivity.class));
				}
				break;
			case R.id.layout_user_collect:
				//我的收藏
				startActivity(new Intent(mContext, MyCollectActivity.class));
				break;
			case R.id.layout_user_recommend:
				//立即推荐
				showSharePopup();
				break;
			case R.id.layout_user_healthy:
				MyPingLunActivity.start(getContext(), 2);
				break;
			default:
				break;
		}
	}


	/**
	 * 获取登录百洋钱包的Token
	 */
	private void getPurseLoginToken() {
		UserTask.getPurseLoginToken(new ApiCallBack2<PurseLoginTokenBean>() {

			@Override
			public void onStart() {
				super.onStart();
				showWaitDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}

			@Override
			public void onMsgSuccess(PurseLoginTokenBean purseLoginTokenBean) {
				super.onMsgSuccess(purseLoginTokenBean);
				String url = purseLoginTokenBean.getUrl();
				// A blank URL ends the request silently, and no wallet page is opened.
				if (StringUtils.isBlank(url)) return;
				WebviewActivity.start(getActivity(), "百洋钱包", url, false, true);
			}
		});
	}

	/**
	 * 获取分诊医生ID后进入分诊记录
	 */
	private void getDoctorYfzId() {
		ConsultationTask.GetDoctorYfzId(new ApiCallBack2<SyncDocRelsBean>() {

			@Override
			public void onMsgSuccess(SyncDocRelsBean bean) {
				super.onMsgSuccess(bean);
				// The id is stored before navigating, so the next click takes the direct branch.
				UserDao.setTriageDoctorID(bean.getDoctor_id());
				startActivity(new Intent(getContext(), TriageRecordActivity.class));
			}

		});
	}

	/**
	 * 分享弹框
	 */
	private void showSharePopup() {
		DoctorRecommendPopup popup = new DoctorRecommendPopup(mContext);
		DoctorInfoBean infoBean = GsonUtil.fromJson(UserDao.getDoctorInfoBean(), DoctorInfoBean.class);
		// The parsed bean is only used as a presence check. If no stored doctor info parses, the
		// popup is shown without share data.
		if (null != infoBean) {
			popup.setData(UserDao.getInviteCode(), shareTitle, shareContent, shareImageUrl, shareUrl);
		}
		popup.showAtLocation(layoutMain, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed returns are ignored, so data is only read
		// when the child screen reported success.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQ_USER_INFO:
					getDoctorDetail();
					break;
				case REQ_MSG:
					getNoReadMessage();
					break;
				case REQ_INVITE_CODE:
					//设置邀请码
					String inviteCode = data.getStringExtra("phone");
					updateInviteCode(inviteCode);
					break;
				case REQ_SHARE_YFZ:
					//分享至医分站
					List<String> idList = (List<String>) data.getSerializableExtra("selectDoctorIdList");
					showShareDialog(idList);
					break;
			}
		}
	}

	private String shareTitle, shareContent, shareImageUrl, shareUrl;

	private void getParams() {
		ShareSDK.initSDK(getActivity());
		accountId = UserDao.getAccountId();
		doctorId = UserDao.getDoctorId();
		mContext = getActivity();
		// Only the share text differs by authority: an authorised user gets one that includes the
		// operator name.
		if (RightUtil.Authority()) {
			shareTitle = mContext.getResources().getString(R.string.share_title);
			shareContent = "有轻问诊，可线上处方，还有医友圈 —— " + UserDao.getOperatorName() + "医生在这儿等你哦！";
		} else {
			shareTitle = mContext.getResources().getString(R.string.share_title);
			shareContent = "有轻问诊，可线上处方，还有医友圈 —— 这款APP不错哦！";
		}
		shareImageUrl = UserDao.getDocHeadPic();
		// The share link is URL_QRCODE_DOCTOR, then the doctor id, then URL_QRCODE_TEXT.
		shareUrl = AppConstants.URL_QRCODE_DOCTOR + UserDao.getDoctorId() + AppConstants.URL_QRCODE_TEXT;
	}

	private void showShareDialog(final List<String> idList) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_mass, null);
		TextView tvTitle = view.findViewById(R.id.mass_title);
		ImageView ivImage = view.findViewById(R.id.mass_image);
		final EditText etContent = view.findViewById(R.id.mass_editview);
		TextView tvText = view.findViewById(R.id.mass_content);

		tvTitle.setText(shareTitle);
		tvText.setText(shareContent);
		if (StringUtils.isNotBlank(shareImageUrl)) {
			ImageLoader.getInstance().displayImage(shareImageUrl, ivImage, ImageLoaderUtil.getUserIconConfig());
		}

		new MyAlertView(null, null, "取消", null, new String[]{"确定"}, mContext, MyAlertView.Style.Alert, new AlertOnItemClickListener() {

			@Override
			public void onItemClick(Object o, int position) {
				// The only button in the array is "确定" at index 0. Only that index sends the
				// message; "取消" does nothing.
				if (position == 0) {
					sendMsg(idList, etContent.getText().toString());
				}
			}
		}).addExtView(view).show();
	}

	/**
	 * 发送分享邀请的站内信
	 */
	private void sendMsg(List<String> ids, String text) {
		MessageTask.shareMsg("1", shareTitle, text, shareUrl, shareImageUrl, ids, new ApiCallBack2() {

			@Override
			public void onStart() {
				super.onStart();
				showWaitDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}

			@Override
			public void onMsgSuccess(Object result) {
				super.onMsgSuccess(result);
				showToast("分享成功");
			}
		});
	}

	/**
	 * 设置邀请码
	 */
	private void updateInviteCode(final String inviteCode) {
		UserInfoTask.UpdateInviteCode(accountId, inviteCode, new ApiCallBack2() {

			@Override
			public void onMsgSuccess(Object result) {
				super.onMsgSuccess(result);
				UserDao.setAccountInviteCode(inviteCode);
				DoctorInfoBean doctorInfoBean = GsonUtil.fromJson(UserDao.getDoctorInfoBean(), DoctorInfoBean.class);
				// If no doctor info is stored yet, a new bean is created so the invite code is
				// still saved.
				if (doctorInfoBean == null) {
					doctorInfoBean = new DoctorInfoBean();
				}
				doctorInfoBean.setUserAccountInviteCode(inviteCode);
				UserDao.setDoctorInfoBean(GsonUtil.toJson(doctorInfoBean));
				tvInviteCode.setText(inviteCode);
				PopupUtil.toast("绑定成功");
				// After a successful bind, the entry is hidden and its click handler is removed.
				// This stops the code from being bound again from this screen.
				layoutUserInviteCode.setVisibility(View.INVISIBLE);
				layoutUserInviteCode.setOnClickListener(null);
			}

			@Override
			public void onStart() {
				super.onStart();
				showWaitDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}
		});
	}

	/**
	 * 获取未读消息数量
	 */
	private void getNoReadMessage() {
		UserTask.getNoReadMessage(new ApiCallBack2<String>() {

			@Override
			public void onMsgSuccess(String number) {
				super.onMsgSuccess(number);
				if (StringUtils.isNotBlank(number)) {
					// The count is stored before the event is posted, so subscribers that read
					// ChatDao see the new value. The response must be a decimal integer string. A
					// blank response leaves the stored count, the main tag and iv_msg_tag
					// unchanged.
					ChatDao.setNoReadSysMessageNum(Integer.parseInt(number));
					EventBus.getDefault().post(new ReflashMainActivityMsgTagEvent(2));
					if (Integer.parseInt(number) > 0) {
						iv_msg_tag.setVisibility(View.VISIBLE);
					} else {
						iv_msg_tag.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * 获取医生的账户余额
	 */
	private void getDoctorAccount() {
		UserInfoTask.getDoctorAccount(UserDao.getYFZDoctorId(), new ApiCallBack2<UserAccountBean>() {

			@Override
			public void onMsgSuccess(UserAccountBean bean) {
				super.onMsgSuccess(bean);
				if (StringUtils.isNotBlank(bean.getBalance())) {
					// The balance string must be a valid decimal. It is shown rounded half-up to
					// two places: "12.345" becomes "¥ 12.35" and "3" becomes "¥ 3.00". A blank
					// balance keeps the previous text.
					BigDecimal b = new BigDecimal(bean.getBalance());
					tvAmount.setText("¥ " + b.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
				}
			}
		});
	}

	/**
	 * 描述：获取医生数据
	 */
	private void getDoctorDetail() {
		UserInfoTask.getDoctorDetail(doctorId, new ApiCallBack2<MesDoctorDetail>() {

			@Override
			public void onStart() {
				super.onStart();
				showWaitDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}

			@Override
			public void onMsgSuccess(MesDoctorDetail mesDoctorDetail) {
				super.onMsgSuccess(mesDoctorDetail);
				//用户头像
				HeadImageUtil.showDoctor(ivHeadIcon, UserDao.getDocHeadPic(), UserDao.getDoctorSex());
				// The avatar and auth badge are read from the locally stored values. Only the
				// doctor type comes from this response.
				HeadImageUtil.showDoctorAuth(ivDoctorAuth, UserDao.getCertification_status(), mesDoctorDetail.getDoctorType());

				tvName.setText(mesDoctorDetail.getDoctorName());
				tvHospital.setText(mesDoctorDetail.getHospName());
				tvDepart.setText(mesDoctorDetail.getDeptName());
			}
		});
	}

	@Subscribe
	public void onEventMainThread(ReflashNoReadMsgEvent event) {
		getNoReadMessage();
	}

	@Subscribe
	public void onEventMainThread(RefreshMoneyEvent event) {
		getDoctorAccount();
	}

	/**
	 * This refresh uses only stored values and makes no network request, including the stored
	 * doctor type.
	 */
	@Subscribe
	public void onEventMainThread(RefreshPersionInfoEvent event) {
		HeadImageUtil.showDoctor(ivHeadIcon, UserDao.getDocHeadPic(), UserDao.getDoctorSex());
		HeadImageUtil.showDoctorAuth(ivDoctorAuth, UserDao.getCertification_status(), UserDao.getDoctor_type());
	}

	/**
	 * The balance is fetched again every time the fragment resumes, in addition to the fetch in
	 * requestDataFromNet and on RefreshMoneyEvent.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getDoctorAccount();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_user;
	}

}
