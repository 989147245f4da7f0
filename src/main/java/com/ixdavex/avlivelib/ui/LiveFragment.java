/*
 * Runs one live audio/video room session inside a fragment: getPraram reads user id, name and room
 * number from the arguments, copies them into MySelfInfo and CurLiveInfo, and registers a
 * broadcast receiver, then init builds the helpers and starts entering the room. Helper callbacks
 * and broadcasts decide which members' video is shown. mRenderUserList holds the ids whose video
 * is requested, backGroundId marks the background video, and the tag on inviteView1 marks the
 * member in the single small window. Changes are reported to an outer OnBtnClickListener. Leaving
 * goes through closeLive, and onDetach tears down the helpers, caches, receiver and SDK views.
 */
package com.ixdavex.avlivelib.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavex.avlivelib.R;
import com.ixdavex.avlivelib.avcontrollers.QavsdkControl;
import com.ixdavex.avlivelib.helper.EnterLiveHelper;
import com.ixdavex.avlivelib.helper.GetMemberListHelper;
import com.ixdavex.avlivelib.helper.LiveHelper;
import com.ixdavex.avlivelib.helper.LoginHelper;
import com.ixdavex.avlivelib.helper.viewinface.EnterQuiteRoomView;
import com.ixdavex.avlivelib.helper.viewinface.LiveView;
import com.ixdavex.avlivelib.helper.viewinface.LoginView;
import com.ixdavex.avlivelib.helper.viewinface.LogoutView;
import com.ixdavex.avlivelib.helper.viewinface.MembersDialogView;
import com.ixdavex.avlivelib.listener.OnBtnClickListener;
import com.ixdavex.avlivelib.listener.VideoOrientationEventListener;
import com.ixdavex.avlivelib.model.CurLiveInfo;
import com.ixdavex.avlivelib.model.LiveInfoJson;
import com.ixdavex.avlivelib.model.MySelfInfo;
import com.ixdavex.avlivelib.utils.LogConstants;
import com.ixdavex.avlivelib.utils.SxbLog;
import com.ixdavex.bybaselib.util.StringUtils;
import com.tencent.av.TIMAvManager;
import com.tencent.av.opengl.ui.GLRootView;

import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends BaseFragment
		implements View.OnClickListener, EnterQuiteRoomView, LiveView, MembersDialogView {

	/**
	 * Argument keys written by newFragment and read back as strings in getPraram.
	 */
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_USER_NAME = "user_name";
	public static final String EXTRA_ROOM_NUM = "room_num";
	public static final String EXTRA_IS_SELF_CONSULTATON = "is_self_cosultation";
	public static final String EXTRA_USER_SIG = "user_sig";
	/**
	 * Shared singleton created lazily by getInstance and dropped by destoryInstance.
	 */
	private static LiveFragment instance;
	private String TAG = LiveFragment.class.getName();

	protected ImageView ivHungUp;
	protected ImageView ivSendPic;
	protected LinearLayout layoutInviteView1;
	private String userId;
	private String userName;
	private String roomNum;
	/**
	 * Ids whose video is requested, passed whole to requestViewList; created in getPraram and
	 * nulled in onDetach.
	 */
	private ArrayList<String> mRenderUserList;
	protected GLRootView avVideoGlview;
	protected RelativeLayout rl01;
	private View avVideoLayerUi;
	private TextView inviteView1;
	/**
	 * Sized to one in getPraram and filled with inviteView1 in initView, then handed to
	 * initAvUILayer.
	 */
	private View inviteViews[];
	private EnterLiveHelper mEnterRoomHelper;
	private Context mContext = getActivity();
	private GetMemberListHelper mGetMemberListHelper;
	private LoginHelper mLoginHelper;
	private LiveHelper mLiveHelper;
	/**
	 * Raised on each showInviteView call and lowered only when cancelInviteView hides a visible
	 * window; reset to zero in onDetach.
	 */
	private int inviteViewCount = 0;
	private boolean bFirstRender = true;
	/**
	 * Set true only after a successful room entry and false in quiteRoomComplete; closeLive quits
	 * only while it is true.
	 */
	private boolean bInAvRoom = false;
	private boolean bSlideUp = false;
	private TextView tvTipsMsg;
	private boolean bDelayQuit = false;
	/**
	 * Whether the local camera counts as open: cancelMemberView clears it for the own id, and
	 * showMemberWindow sets it when reopening. closeRomoteId reads it to pick the fallback view.
	 */
	private boolean isHostOpen = true;
	/**
	 * Static, so it is shared by every instance; quiteLiveByPurpose stops the push only when it is
	 * set.
	 */
	private static boolean isPushed;
	private VideoOrientationEventListener mOrientationEventListener;
	private OnBtnClickListener onBtnClickListener;
	private String backGroundId;// 背景小图ID
	/**
	 * While true, onPause keeps the speaker, helper and SDK running, so choosing an image does not
	 * pause the session.
	 */
	private boolean isSelectImg;
	private boolean isEndConsulation = false;// 当前连续视频结束标识
	public LiveFragment() {

	}

	/**
	 * Writes the arguments onto the singleton rather than a new object, so getInstance must
	 * already have created it.
	 */
	public LiveFragment newFragment(String userid, String userName, String roomNum) {
		Bundle bundle= new Bundle();
		bundle.putString(EXTRA_USER_ID, userid);
		bundle.putString(EXTRA_USER_NAME, userName);
		bundle.putSerializable(EXTRA_ROOM_NUM, roomNum);
		instance.setArguments(bundle);
		return instance;
	}

	public static LiveFragment getInstance() {
		if (instance == null) {
			instance = new LiveFragment();
		}
		return instance;
	}

	/***
	 * @param userId
	 *            用户id
	 * @param userSig
	 *            用户签名
	 */
	public void liveLogin(Context context, String userId, String userSig) {
		// The signature is stored before the IM login starts.
		MySelfInfo.getInstance().setUserSig(userSig);
		// The context is cast to LoginView, so it must implement that interface or the cast
		// throws.
		mLoginHelper = new LoginHelper(context, (LoginView) context);
		mLoginHelper.imLogin(userId, userSig);

	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_live;
	}

	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		// Must run first: it allocates inviteViews, which is filled at the end of this method.
		getPraram();

		avVideoGlview = (GLRootView) rootView.findViewById(R.id.av_video_glview);
		ivHungUp = (ImageView) rootView.findViewById(R.id.iv_hungUp);
		ivSendPic = (ImageView) rootView.findViewById(R.id.iv_sendPic);
		ivHungUp.setOnClickListener(this);
		ivSendPic.setOnClickListener(this);

		layoutInviteView1 = (LinearLayout) rootView.findViewById(R.id.layout_invite_view1);
		rl01 = (RelativeLayout) rootView.findViewById(R.id.rl_01);
		avVideoLayerUi = rootView.findViewById(R.id.av_video_layer_ui);
		inviteView1 = (TextView) rootView.findViewById(R.id.invite_view1);
		tvTipsMsg = (TextView) rootView.findViewById(R.id.tv_msg_info);
		tvTipsMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
		inviteViews[0] = inviteView1;
	}

	/**
	 * Besides reading arguments, it registers the receiver and writes this user's identity and
	 * room to both caches. Id status 1 is what the receiver and quit paths check before opening
	 * the camera or stopping a push. The own id starts as backGroundId.
	 */
	private void getPraram() {
		mRenderUserList = new ArrayList<String>();
		mContext = getActivity();
		inviteViews = new TextView[1];
		Bundle args = getArguments();
		// An empty bundle makes the getString calls below return null instead of failing on a null
		// bundle.
		if (args == null) {
			args = new Bundle();
		}
		userId = args.getString(EXTRA_USER_ID);
		userName = args.getString(EXTRA_USER_NAME);
		roomNum = args.getString(EXTRA_ROOM_NUM);

		registerReceiver();
		MySelfInfo.getInstance().setIdStatus(1);
		MySelfInfo.getInstance().setJoinRoomWay(true);
		MySelfInfo.getInstance().setId(userId);
		MySelfInfo.getInstance().setNickName(userName);
		// The room number arrives as a string and is converted with StringUtils.toInt for both
		// caches.
		MySelfInfo.getInstance().setMyRoomNum(StringUtils.toInt(roomNum));
		MySelfInfo.getInstance().setLogLevel(SxbLog.SxbLogLevel.OFF);
		MySelfInfo.getInstance().writeToCache(mContext);

		CurLiveInfo.setHostID(userId);
		CurLiveInfo.setHostName(userName);
		CurLiveInfo.setRoomNum(StringUtils.toInt(roomNum));
		CurLiveInfo.writeToCache(mContext);
		backGroundId = MySelfInfo.getInstance().getId();

	}

	public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
		this.onBtnClickListener = onBtnClickListener;
	}

	public void setSelectImg(boolean selectImg) {
		isSelectImg = selectImg;
	}

	/**
	 * Only valid after initView has bound ivSendPic.
	 */
	public void hideSendPic() {
		ivSendPic.setVisibility(View.GONE);
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	@Override
	public void initData() {
		super.initData();
		init();
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
	}

	@Override
	public void onClick(View view) {
		// Both buttons only forward to the outer listener and do nothing if none is set.
		if (view.getId() == R.id.iv_hungUp) {
			if (onBtnClickListener != null) {
				onBtnClickListener.onFinish();
			}
		} else if (view.getId() == R.id.iv_sendPic) {
			if (onBtnClickListener != null) {
				onBtnClickListener.onSendPic();
			}
		}

	}

	/**
	 * Uses the mContext that getPraram set; room entry reports back through enterRoomComplete.
	 */
	private void init() {
		//初始化helper
		mGetMemberListHelper = new GetMemberListHelper(mContext, this);
		mEnterRoomHelper = new EnterLiveHelper(mContext, this);
		mLiveHelper = new LiveHelper(mContext, this);

		mEnterRoomHelper.startEnterRoom();
		mLiveHelper.setCameraPreviewChangeCallback();

	}

	@Override
	public void onResume() {
		// Restores the cached identity and room before the speaker, helper and SDK are resumed.
		MySelfInfo.getInstance().getCache(mContext);
		CurLiveInfo.getCache(mContext);
		if (QavsdkControl.getInstance().getAVContext() != null) {
			QavsdkControl.getInstance().getAVContext().getAudioCtrl().enableSpeaker(true);
		}
		if (mLiveHelper != null) {
			mLiveHelper.resume();
		}
		
		QavsdkControl.getInstance().onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		// The caches are written on every pause, even when media keeps running for image
		// selection.
		MySelfInfo.getInstance().writeToCache(mContext);
		CurLiveInfo.writeToCache(mContext);
		if (!isSelectImg) {
			if (QavsdkControl.getInstance().getAVContext() != null) {
				QavsdkControl.getInstance().getAVContext().getAudioCtrl().enableSpeaker(false);
			}
			if (mLiveHelper != null) {
				mLiveHelper.pause();
			}
			if (QavsdkControl.getInstance() != null) {
				QavsdkControl.getInstance().onPause();
			}
		}
		super.onPause();
	}

	/**
	 * Clears the render list, caches and counters, unregisters the receiver added in getPraram,
	 * destroys the helpers, then clears SDK views. The IM chat room is deleted only when
	 * isEndConsulation is set.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		if (null != mRenderUserList){
			mRenderUserList.clear();
			mRenderUserList = null;
		}
		MySelfInfo.getInstance().clearCache(mContext);
		CurLiveInfo.clearCache(mContext);
		inviteViewCount = 0;
		CurLiveInfo.setMembers(0);
		CurLiveInfo.setCurrentRequestCount(0);

		unregisterReceiver();
		if (mLiveHelper != null) {
			mLiveHelper.onDestory();
		}
		if (mEnterRoomHelper != null) {
			mEnterRoomHelper.onDestory();
		}

		if (mLoginHelper != null) {
			mLoginHelper.onDestory();
		}

		QavsdkControl.getInstance().clearVideoMembers();
		QavsdkControl.getInstance().onDestroy();

		//只有当连续视频结束的时候才删除群
		if (isEndConsulation) {
			mEnterRoomHelper.deleteIMChatRoom();
		}

	}

	// 腾讯视频留言板退出登陆
	public void imLoginOut(Context context) {
		// The context is cast to LogoutView and must implement it.
		LoginHelper loginhelper = new LoginHelper(context, (LogoutView) context);
		loginhelper.imLogout();
	}

	/* 销毁单例 */
	public void destoryInstance() {
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * Reformats newline-separated name:value text. Lines under two characters and lines whose name
	 * is exactly 25 characters are dropped. Names ending in BigViewQua or BigViewQos are renamed,
	 * and the value parts are joined without colons. Example: "aBigViewQos:1:2" becomes
	 * "mainVideoSendViewQos:\n\t\t12\n\n".
	 */
	private String praseString(String str) {
		int length = str.length();
		String desStr = "";
		if (length == 0) {
			return desStr;
		}
		String[] strs = str.split("\\n");
		for (int i = 0; i < strs.length; i++) {
			if (strs[i].length() < 2) {
				continue;
			}
			String[] views = strs[i].split(":");
			if (views[0].length() == 25) {
				continue;
			}
			if (views[0].endsWith("BigViewQua")) {
				views[0] = "mainVideoSendViewQua";
			}
			if (views[0].endsWith("BigViewQos")) {
				views[0] = "mainVideoSendViewQos";
			}
			desStr += views[0] + ':' + "\n\t\t";
			for (int j = 1; j < views.length; j++) {
				desStr += views[j];
			}
			desStr += "\n\n";
		}
		return desStr;
	}

	/**
	 * Non-host ids go to showInviteView. For the host id, work is done only when the camera was
	 * closed. If a background id exists and the small window is free, the window is tagged with
	 * the host and its layout shown; otherwise the host becomes the background. The camera is then
	 * toggled and the own id re-added for rendering.
	 */
	public void showMemberWindow(String identifier, String nickName) {
		if (!identifier.equals(CurLiveInfo.getHostID())) {
			showInviteView(identifier, nickName);
		} else {// 主播本地消息
			// 显示
			if (!isHostOpen) {
				if (StringUtils.isNotBlank(backGroundId)) {
					if (inviteView1.getTag() == null) {
						inviteView1.setTag(CurLiveInfo.getHostID());
						inviteView1.setVisibility(View.GONE);
						layoutInviteView1.setVisibility(View.VISIBLE);
					}
				} else {
					backGroundId = CurLiveInfo.getHostID();
				}
				isHostOpen = true;
				mLiveHelper.toggleCamera();
				mRenderUserList.add(MySelfInfo.getInstance().getId());
			}
		}
	}

	/**
	 * onReceive handles four of these actions; the receiver must later be removed with the same
	 * mContext.
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("test.com.ixdavex.pad.avlivelib.ACTION_SURFACE_CREATED");
		filter.addAction("test.com.ixdavex.pad.avlivelib.ACTION_HOST_ENTER");
		filter.addAction("test.com.ixdavex.pad.avlivelib.ACTION_CAMERA_OPEN_IN_LIVE");
		filter.addAction("test.com.ixdavex.pad.avlivelib.ACTION_CAMERA_CLOSE_IN_LIVE");
		filter.addAction("test.com.ixdavex.pad.avlivelib.ACTION_SWITCH_VIDEO");
		filter.addAction("test.com.ixdavex.pad.avlivelib.ACTION_HOST_LEAVE");
		mContext.registerReceiver(mBroadcastReceiver, filter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Once the surface exists, a user with id status 1 opens camera and mic.
			if (action.equals("test.com.ixdavex.pad.avlivelib.ACTION_SURFACE_CREATED")){
				if (MySelfInfo.getInstance().getIdStatus() == 1) {
					mLiveHelper.openCameraAndMic();
				}
			}
			// The own id shows the local view and any other id takes the invite path.
			// showInviteView already appends and requests, and the full list is requested again
			// afterwards.
			if (action.equals("test.com.ixdavex.pad.avlivelib.ACTION_CAMERA_OPEN_IN_LIVE")) {
				ArrayList<String> ids = intent.getStringArrayListExtra("ids");
				for (String id : ids) {
					if (id.equals(MySelfInfo.getInstance().getId())) {//openCamera返回
						showVideoView(true, id);
					} else {
						showInviteView(id, "");
					}
				}
				// 请求视频刷新界面
				mLiveHelper.requestViewList(mRenderUserList);
			}
			if (action.equals("test.com.ixdavex.pad.avlivelib.ACTION_CAMERA_CLOSE_IN_LIVE")) {
				ArrayList<String> ids = intent.getStringArrayListExtra("ids");
				// A missing or empty id list is ignored.
				if (ids == null){
					return;
				}
				if (ids.size() <= 0){
					return;
				}
				for (String id : ids){
					if (mRenderUserList.contains(id)){
						mRenderUserList.remove(id);
						cancelMemberView(id);
					}
				}
				// The own id is dropped so the listener is told only about remote members leaving.
				if(ids.contains(MySelfInfo.getInstance().getId())){
					ids.remove(MySelfInfo.getInstance().getId());
				}
				if (onBtnClickListener != null){
					onBtnClickListener.onMembersRoomStatusChanged(ids,false);
				}
			}
			// If the new id is the member in the small window, the window takes over the previous
			// background id, and the new id always becomes the background. Example: background A,
			// window tag B, switch to B gives window tag A and background B. A null previous
			// background makes the window visible.
			if (action.equals("test.com.ixdavex.pad.avlivelib.ACTION_SWITCH_VIDEO")) {
				String id = intent.getStringExtra("identifier");
				SxbLog.v(TAG, "switch video enter with id:" + id);
				if (StringUtils.isNotBlank(id) && (inviteView1.getTag() != null) && id.equals(inviteView1.getTag().toString())) {
					inviteView1.setTag(backGroundId);
					if (backGroundId == null) {
						inviteView1.setVisibility(View.VISIBLE);
					}
				}
				backGroundId = id;
			}
		}
	};

	/** -----------------------------av sdk回调函数集合------------------------------- */

	@Override
	public void hostBack(String identifier, String nickName) {

	}

	@Override
	public void hostLeave(String id, String nickname) {
	}

	@Override
	public void enterRoomComplete(int id_status, boolean isSucc) {
		// On failure the user sees a toast and closeLive is attempted.
		if (!isSucc) {// 进入房间失败
			Toast.makeText(getActivity(), "视频直播登录失败", Toast.LENGTH_SHORT).show();
			closeLive();
			return;
		}
		if (onBtnClickListener != null){
			onBtnClickListener.onEnterRoomCompleted(true);
		}
		// The own id is added first so later view requests include the local video.
		mRenderUserList.add(MySelfInfo.getInstance().getId());
		// 连接成功 启动发送音视频数据
		mEnterRoomHelper.initAvUILayer(avVideoLayerUi, inviteViews);
		bInAvRoom = true;
		bDelayQuit = true;
		mLiveHelper.setCameraPreviewChangeCallback();
		if (isSucc) {
			mLiveHelper.initTIMListener(CurLiveInfo.getRoomNum() + "");// 房间成功
			// Status 1 only logs; any other status announces entry with an enter-live group
			// message.
			if (id_status == 1) {
				SxbLog.i(TAG, "视频房间进入成功" + isSucc);
			}else{
				mLiveHelper.sendGroupMessage(LiveHelper.AVIMCMD_ENTERLIVE, "");
			}
		}
	}

	@Override
	public void quiteRoomComplete(int live_id, boolean isSucc, LiveInfoJson info) {
		// Clearing this flag makes later closeLive calls do nothing.
		bInAvRoom = false;

		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			if (mContext != null) {
				SxbLog.d(TAG, LogConstants.ACTION_HOST_QUIT_ROOM + LogConstants.DIV
						+ MySelfInfo.getInstance().getId() + LogConstants.DIV + "quite room callback"
						+ LogConstants.DIV + LogConstants.STATUS.SUCCEED + LogConstants.DIV + "id status " + live_id);
			}

		}
	}

	/**
	 * Every departing id is reported to the listener, but only ids being rendered have their views
	 * closed.
	 */
	@Override
	public void memberQuiteLive(String[] members) {
		if (members == null){
			return;
		}
		ArrayList<String> ids = new ArrayList<>();
		for (String id : members){
			ids.add(id);
			if (mRenderUserList.contains(id)){
				mRenderUserList.remove(id);
				closeRomoteId(id);
			}
		}

		if (onBtnClickListener != null){
			onBtnClickListener.onMembersRoomStatusChanged(ids,false);
		}


	}

	/***
	 * 被动退出房间
	 */
	private void quiteLivePassively() {
		mLiveHelper.perpareQuitRoom(false);
	}

	@Override
	public void memberJoin(String id, String name) {

	}

	/**
	 * Joining members are only reported here; their video is added through the camera-open
	 * broadcast.
	 */
	@Override
	public void memberJoinLive(String[] members) {
		if (members == null){
			return;
		}
		ArrayList<String> ids = new ArrayList<>();
		for (String id : members){
			ids.add(id);
		}
		if (onBtnClickListener != null){
			onBtnClickListener.onMembersRoomStatusChanged(ids,true);
		}
	}

	@Override
	public void memberQuit(String id, String name) {


	}

	/**
	 * Marks existing members as having video in the SDK: the own id as local video, all others as
	 * remote video of type 1.
	 */
	@Override
	public void alreadyInLive(String[] memList) {
		for (String id : memList) {
			if (id.equals(MySelfInfo.getInstance().getId())) {
				QavsdkControl.getInstance().setSelfId(MySelfInfo.getInstance().getId());
				QavsdkControl.getInstance().setLocalHasVideo(true, MySelfInfo.getInstance().getId());
			} else {
				QavsdkControl.getInstance().setRemoteHasVideo(true, id, 1);
			}
		}
	}

	@Override
	public void showVideoView(boolean isHost, String id) {
		SxbLog.i(TAG, "showVideoView " + id);
		if (isHost) {
			SxbLog.i(TAG, "showVideoView host :" + MySelfInfo.getInstance().getId());
			// 主播自己
			QavsdkControl.getInstance().setSelfId(MySelfInfo.getInstance().getId());
			QavsdkControl.getInstance().setLocalHasVideo(true, MySelfInfo.getInstance().getId());
			// bFirstRender is cleared on the first local render for id status 1.
			if ((MySelfInfo.getInstance().getIdStatus() == 1) && bFirstRender) {
				bFirstRender = false;
			}
		} else {
			QavsdkControl.getInstance().setRemoteHasVideo(true, id, 1);
		}
	}

	/**
	 * The name is shown only when the free view index plus the count before this call equals 1.
	 * Example: index 1 and count 0 shows the name and leaves the count at 1. The id is then
	 * appended and the whole list re-requested, and true is always returned.
	 */
	@Override
	public boolean showInviteView(String id, String name) {
		SxbLog.d(TAG, LogConstants.ACTION_VIEWER_SHOW+LogConstants.DIV+ MySelfInfo.getInstance().getId()+LogConstants.DIV+"invite up show"+LogConstants.DIV+"id "+id);
		int viewIndex = QavsdkControl.getInstance().getAvailableViewIndex(1);
		if (viewIndex + (inviteViewCount++) == 1) {// 显示第一路
			inviteView1.setText(name);
			inviteView1.setVisibility(View.VISIBLE);
		}
		mRenderUserList.add(id);
		// 请求视频刷新界面
		mLiveHelper.requestViewList(mRenderUserList);
		return true;
	}

	// 判断观看者是否已经申请过连麦了
	private boolean hasInvited(String id) {
		if (mRenderUserList.contains(id)){
			return  true;
		}else{
			return  false;
		}
	}

	@Override
	public void refreshThumbUp() {

	}

	@Override
	public void showInviteDialog() {

	}

	@Override
	public void refreshText(String text, String name) {

	}

	@Override
	public void refreshUI(String id) {

	}

	/**
	 * Reports every rendered id except the own id as completed. While the small window is
	 * untagged, the first id that is not the background is tagged onto it and its placeholder is
	 * hidden. Example: list [self, B] with background self reports [B] and tags B.
	 */
	@Override
	public void requestRemoteVideoCompleted() {
		ArrayList<String> completed = new ArrayList<>();
		for (String id : mRenderUserList) {
			if (!id.equals(MySelfInfo.getInstance().getId())) {
				completed.add(id);
			}
			if (id.equals(backGroundId)) {
				continue;
			}
			if (inviteView1.getTag() != null) {
				continue;
			}
			inviteView1.setTag(id);
			cancelInviteView(id);
		}

		if (onBtnClickListener != null){
			onBtnClickListener.onRequestViewListCompleted(completed,true);
		}
	}

	@Override
	public void pushStreamSucc(TIMAvManager.StreamRes params) {

	}

	/**
	 * Hides and empties the window only if its tag matches and it is visible, so inviteViewCount
	 * drops once per shown window.
	 */
	@Override
	public void cancelInviteView(String rootId) {
		if (inviteView1 != null && inviteView1.getTag() != null) {
			if (inviteView1.getTag().equals(rootId)) {
				if (inviteView1.getVisibility() == View.VISIBLE) {
					inviteView1.setVisibility(View.GONE);
					inviteView1.setText(null);
					--inviteViewCount;
				}
			} else {
				Log.i(TAG, "cancelInviteView inviteView1 is null");
			}
		} else {
			Log.i(TAG, "cancelInviteView inviteView1 is null");
		}
	}

	@Override
	public void startRecordCallback(boolean isSucc) {
	}

	@Override
	public void stopRecordCallback(boolean isSucc, List<String> files) {

	}

	@Override
	public void showMembersList(List<String> lists) {
	}

	@Override
	public void stopStreamSucc() {

	}

	@Override
	public void hideInviteDialog() {

	}

	/**
	 * bDelayQuit is cleared before the deliberate quit starts.
	 */
	public void closeLive() {
		if (bInAvRoom) {
			bDelayQuit = false;
			quiteLiveByPurpose();
		}
	}

	@Override
	public void readyToQuit() {
		// Hands the actual room exit to the enter-room helper.
		mEnterRoomHelper.quiteLive();
	}

	/**
	 * Created once, lazily, with the application context; the start and stop methods do nothing
	 * until this has run.
	 */
	void registerOrientationListener() {
		if (null == mOrientationEventListener) {
			mOrientationEventListener = new VideoOrientationEventListener(mContext.getApplicationContext(),
					SensorManager.SENSOR_DELAY_UI);
		}
	}

	void startOrientationListener() {
		if (null != mOrientationEventListener) {
			mOrientationEventListener.enable();
		}
	}

	void stopOrientationListener() {
		if (null != mOrientationEventListener) {
			mOrientationEventListener.disable();
		}
	}

	private void unregisterReceiver() {
		mContext.unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Removes the id from the render list. For the own id it marks the camera closed. If the own
	 * id was the background and the small window holds a member, SDK views 0 and 1 are swapped and
	 * that member becomes the background. The camera and host view are then closed. Other ids go
	 * to closeRomoteId, and an emptied list resets backGroundId.
	 */
	@Override
	public void cancelMemberView(String id) {
		if (mRenderUserList.contains(id)){
			mRenderUserList.remove(id);
		}
		if (id.equals(MySelfInfo.getInstance().getId())) {
			isHostOpen = false;
			if (id.equals(backGroundId)) {
				if (inviteView1.getTag() != null) {
					QavsdkControl.getInstance().switchVideoUser(0, 1);
					backGroundId = inviteView1.getTag().toString();
					changeMemberStatus(id, inviteView1.getTag().toString());
				}
			} else {
				changeMemberStatus(id, id);
			}
			mLiveHelper.closeCamera();
			QavsdkControl.getInstance().closeVideoView(CurLiveInfo.getHostID());
			
		} else {
			closeRomoteId(id);
		}
		if (mRenderUserList.size() <= 0){
			mRenderUserList.clear();
			backGroundId = null;
		}
		
	}

	/**
	 * 关闭对端节点视频
	 * @param id 关闭节点id
	 */
	private void closeRomoteId(String id){
		String switchID = null;
		if (StringUtils.isNotBlank(backGroundId)) {
			if (id.equals(backGroundId)) {
				if (isHostOpen) {
					switchID = MySelfInfo.getInstance().getId();
					backGroundId = MySelfInfo.getInstance().getId();
					changeMemberStatus(id, MySelfInfo.getInstance().getId());
				} else {
					if (inviteView1.getTag() != null) {
						switchID = inviteView1.getTag().toString();
						backGroundId = inviteView1.getTag().toString();
						changeMemberStatus(id, inviteView1.getTag().toString());
					} else {
						changeMemberStatus(id, null);
					}
				}
			} else {
				changeMemberStatus(id, id);
			}
		} else {
			changeMemberStatus(id, id);
		}
		QavsdkControl.getInstance().closeMemberView(id, switchID);
		
	}

	/**
	 * 节点状态改变
	 * @param added
	 * @param deleted
	 */
	private void changeMemberStatus(String added, String deleted){
		ArrayList<String> canceled = new ArrayList<>();
		if (!added.equals(MySelfInfo.getInstance().getId())) {
			canceled.add(added);
		}
		if (onBtnClickListener != null){
			onBtnClickListener.onRequestViewListCompleted(canceled,false);
		}
		showBlankInvite();
	}

	/**
	 * 显示空白的观看者视窗
	 */
	private void showBlankInvite(){
		if (mRenderUserList.size() <= 1){
			inviteView1.setVisibility(View.VISIBLE);
			inviteView1.setTag(null);
			inviteView1.setText(null);
			layoutInviteView1.setVisibility(View.GONE);
		}

	}

	@Override
	public void consulationEnd() {
		closeLive();
	}

	/**
	 * 用户主动发起不连续视频
	 */
	private void quiteLiveByPurpose() {
		// Id status 1 also stops the push when isPushed is set; other statuses only prepare the
		// quit.
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			if (mLiveHelper!=null) {
				mLiveHelper.perpareQuitRoom(true);
				if (isPushed ){
					mLiveHelper.stopPushAction();
				}
			}
		} else {
			mLiveHelper.perpareQuitRoom(true);
		}
	}
}
