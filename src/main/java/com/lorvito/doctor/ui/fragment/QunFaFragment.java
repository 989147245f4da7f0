/*
 * Lets a doctor compose one message and send it to several chosen patients at once, reusing the
 * base chat screen only for input and display. The header button opens a patient picker; its
 * result fills the shared recipient lists, whose ids and names travel with every send. Each
 * outgoing message passes through sendMessageToServer, where images are first uploaded and their
 * URLs substituted, then sendQunFaMessageToServer posts it and sets the message status from the
 * reply. Tapping a bubble opens a page chosen by message type. Long-pressing a text or image
 * bubble offers to copy the text or download and save the picture.
 */
package com.lorvito.doctor.ui.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ChatGoodsBean;
import com.lorvito.doctor.bean.ChoosePatientBean;
import com.lorvito.doctor.bean.PatientChannelBean;
import com.lorvito.doctor.bean.PictureBean;
import com.lorvito.doctor.bean.QunFaContentBean;
import com.lorvito.doctor.bean.YfzPatientId;
import com.lorvito.doctor.net.QunFaTask;
import com.lorvito.doctor.net.SettingTask;
import com.lorvito.doctor.net.UserTask;
import com.lorvito.doctor.ui.activity.ChooseDoctorActivity;
import com.lorvito.doctor.ui.activity.ChoosePatientActivity;
import com.lorvito.doctor.ui.activity.WebviewActivity;
import com.lorvito.doctor.ui.activity.WebviewBingLiActivity;
import com.lorvito.doctor.ui.activity.WebviewGoodsActivity;
import com.lorvito.doctor.ui.activity.other.PatientChannelSelectActivity;
import com.lorvito.doctor.ui.activity.triage.consult.ConsultDoctorHomeActivity;
import com.calmelin.component.hdc.util.ToastUtil;
import com.ixdavex.bybaselib.DB.bean.Doctor;
import com.ixdavex.bybaselib.DB.dao.DoctorDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.ActivityUtil;
import com.ixdavex.bybaselib.util.FileUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hyphenate.easeui.bean.OtherMessageInfo;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EmojiconExampleGroupData;
import com.hyphenate.easeui.model.ChatMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import listeners.EMCallBack;

public class QunFaFragment extends EaseChatFragment
		implements EaseChatFragment.EaseChatFragmentHelper, AlertOnItemClickListener, View.OnClickListener {
	/**
	 * Request codes 1231 to 1237 go only to the goods web page launches in onMessageBubbleClick;
	 * this class's onActivityResult itself handles only request codes 1 and 4000 and passes
	 * everything to super first.
	 */
	private static final int REQUEST_CODE_CONTEXT_MENU = 18;
	private static final int REQUEST_CODE_YIXUEWEISHI = 1231;
	private static final int REQUEST_CODE_YINGYANGPIN = 1232;
	private static final int REQUEST_CODE_TIJIAN = 1233;
	private static final int REQUEST_CODE_YILIAOQIXIE = 1234;
	private static final int REQUEST_CODE_YIXUEJIANZHONG = 1235;
	private static final int REQUEST_CODE_JIANZHONGFANGAN = 1236;
	private static final int REQUEST_CODE_JIANZHONGCHUFANG = 1237;

	/**
	 * Static, so every instance of this fragment shares the chosen recipients; setUpView clears
	 * both lists so a new screen starts with no one selected, and onActivityResult replaces them
	 * with the picker's lists.
	 */
	private static List<ChoosePatientBean> selectPatientList = new ArrayList<>();
	private static List<String> selectGroupIdList = new ArrayList<>();//选中的分组id
	protected View rootView;
	protected TextView tvShoujianren;
	protected ImageView ivAdduser;
	/**
	 * Holds the type of the bubble last long-pressed (1 for text, 2 for image) so onItemClick
	 * knows whether the single action sheet option means copy or save.
	 */
	int BubbleLongClickType=0;
	/**
	 * Filled by Task on a background thread and read by the handler once the download ends; null
	 * means the download or decode failed.
	 */
	Bitmap bitmap;
	/**
	 * The message last long-pressed, kept for onItemClick, which acts only when this is non-null.
	 */
	ChatMessage message;
	//扩展菜单项定义
	private static final int ITEM_RECOMMENT = 14;
	/**
	 * Only ITEM_HUANJIAOPINDAO is registered in this class; ITEM_CARD, ITEM_RECORD, ITEM_RECIPEL,
	 * ITEM_RECOMMENT and ITEM_MED_RECOMMENT are matched in onExtendMenuItemClick, the rest are
	 * declared only.
	 */
	private static final int ITEM_MED_RECOMMENT = 15;
	private static final int ITEM_HUIZHEN = 16;
	private static final int ITEM_ZHUANZHEN = 17;
	private static final int ITEM_KEYAN = 18;
	private static final int ITEM_TIJIAN = 19;
	private static final int ITEM_YILIAOYILIAOQIXIE = 20;
	private static final int ITEM_YIXUEYIXUEJIANZHONG = 21;
	private static final int ITEM_CARD = 11;
	private static final int ITEM_RECORD = 12;
	private static final int ITEM_RECIPEL = 13;
	private static final int ITEM_HUANJIAOPINDAO = 22;

	//图片下载完成后保存
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 0x123 is the what-code Task.onPostExecute posts once the image download has
			// finished; any other code is ignored.
			if (msg.what == 0x123) {
				if (bitmap != null) {
					SavaImage(bitmap);
				} else {
					Toast.makeText(getContext(), "图片保存失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void setUpView() {
		setChatFragmentListener(this);
		super.setUpView();
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// Voice input is hidden and pull-to-refresh is turned off below, so the screen offers only
		// typed text, emoji and menu items.
		inputMenu.hideVoice();
		((EaseEmojiconMenu)inputMenu.getEmojiconMenu()).addEmojiconGroup(EmojiconExampleGroupData.getData());
		if (EaseUI.getInstance().getEaseEmo()!=null)
			((EaseEmojiconMenu)inputMenu.getEmojiconMenu()).addEmojiconGroup(EaseUI.getInstance().getEaseEmo());
		getSwipeRefreshLayout().setMode(PullToRefreshBase.Mode.DISABLED);
		// The header carries the recipient names text and the add-recipient button; it is inflated
		// without a parent and handed to the base class through setHeaderMenu.
		View headerView = getActivity().getLayoutInflater().inflate(R.layout.qunfa_header, null);
		tvShoujianren = (TextView)headerView.findViewById(R.id.tv_shoujianren);
		ivAdduser = (ImageView)headerView.findViewById(R.id.iv_adduser);
		ivAdduser.setOnClickListener(this);

		setHeaderMenu(headerView);

		if (selectPatientList != null) {
			selectPatientList.clear();
		}
		if (selectGroupIdList != null) {
			selectGroupIdList.clear();
		}
	}

//	增加患教频道扩展菜单
	@Override
	protected void registerExtendMenuItem() {
		super.registerExtendMenuItem();
		inputMenu.registerExtendMenuItem(R.string.attach_huanjiaopindao, R.drawable.menu_huanjiaoziliao, ITEM_HUANJIAOPINDAO, extendMenuItemClickListener);
		inputMenu.removeExtendMentItem(4);
		inputMenu.removeExtendMentItem(3);

	}
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 comes from onClick; the picker must also answer with its own
		// INTENT_CHOOSE_PATIENT result code, otherwise the current selection is kept.
		if (requestCode == 1 && resultCode== ChoosePatientActivity.INTENT_CHOOSE_PATIENT) {
			if (data != null) {
				if (selectPatientList != null) {
					selectPatientList.clear();
				}
				// Either extra may be absent and leave a list null; getSelectedPatientNames and
				// getSelectedPatientIds treat null as no recipients.
				selectPatientList = (List<ChoosePatientBean>) data.getSerializableExtra("selectPatientList");
				if (selectGroupIdList != null) {
					selectGroupIdList.clear();
				}
				selectGroupIdList = (List<String>) data.getSerializableExtra("selectGroupIdList");
				tvShoujianren.setText(getSelectedPatientNames());
			}
		}else if(requestCode == 4000){
			if (resultCode == Activity.RESULT_OK){
				// Each chosen article becomes its own type 20 message whose content is the
				// article's description, title, link and thumbnail serialized as JSON; an empty or
				// missing list only shows a toast.
				@SuppressWarnings("unchecked") List<PatientChannelBean> result = (ArrayList<PatientChannelBean>) data.getSerializableExtra("result");
				if (result != null && result.size() > 0) {
					for (PatientChannelBean patientChannelBean : result) {
						if (patientChannelBean != null) {
							sendHuanJiaoMessage(GsonUtil.toJson(
									new OtherMessageInfo(patientChannelBean.getDescribe(), patientChannelBean.getTitle(), patientChannelBean.getLink(), patientChannelBean.getThumbnail())));
						}
					}
				} else {
					PopupUtil.toast("选择患教文章失败");
				}
			}
		}
    }

	protected void sendHuanJiaoMessage(String content) {
		// Type 20 is routed by sendMessageToServer straight to sendQunFaMessageToServer and opened
		// by onMessageBubbleClick as a web page.
		ChatMessage message = ChatMessage.createSendMessage(20);
		message.content = content;
		message.friendId = toChatUserid;
		message.type=20;
		sendMessage(message);
	}
	/**
	 * Joins names with commas by writing a comma before each one and dropping the first character;
	 * for names A and B the builder holds ",A,B" and the result is "A,B". With no recipients the
	 * result is the empty string.
	 */
	private String getSelectedPatientNames() {
		String result = "";
		StringBuilder n = new StringBuilder();
		if (selectPatientList != null && selectPatientList.size() > 0) {
			for (ChoosePatientBean choosePatientBean : selectPatientList) {
				n.append(",");
				n.append(choosePatientBean.getName());
			}
			result = n.substring(1);
		}
		return result;
	}
	/**
	 * Builds the comma-joined patient id list sent to the server in the same way as the names; an
	 * empty result is what beforeSendMsgCheck and the patient channel menu item treat as no
	 * recipient chosen.
	 */
	private String getSelectedPatientIds() {
		String result = "";
		StringBuilder n = new StringBuilder();
		if (selectPatientList != null && selectPatientList.size() > 0) {
			for (ChoosePatientBean choosePatientBean : selectPatientList) {
				n.append(",");
				n.append(choosePatientBean.getPatient_id());
			}
			result = n.substring(1);
		}
		return result;
	}
//设置头像
	@Override
	public void onSetMessageAttributes(ChatMessage message) {
		message.head_portrait = UserDao.getDocHeadPic();

	}

	@Override
	public void onEnterToChatDetails() {
	}

	@Override
	public void onAvatarClick(String userId) {
	}

	@Override
	public void onAvatarLongClick(String username) {

	}

	//	发送消息
	@Override
	public void onSendMessage(ChatMessage message) {
		sendMessageToServer(message);
	}
	//	重发消息
	@Override
	public void resendMessage(ChatMessage message) {
		// Status 4 marks the retry in progress; the server reply in sendQunFaMessageToServer or
		// the upload callbacks then overwrite it with 1 or 2.
		message.status=4;
		sendMessageToServer(message);
		messageList.refresh();
	}


	public void sendMessageToServer(final ChatMessage message){
		// Only types 1, 2, 3 and 20 reach the server; any other type returns without a send.
		switch (message.type){
			case 1:
				sendQunFaMessageToServer(message);
				break;
			case 2:
			case 3:
				// For types 2 and 3 the content is a local file path; it is uploaded first and,
				// when the upload returns at least one picture, the content is replaced with the
				// first returned URL before the group send, so recipients receive a URL and not a
				// device path.
				if (FileUtil.fileIsExists(message.content)) {
					message.length=0;
					SettingTask.UploadingPicture(message.content, new ApiCallBack2<List<PictureBean>>() {
						@Override
						public void onMsgSuccess(List<PictureBean> pictureBean) {
							super.onMsgSuccess(pictureBean);
							if (pictureBean != null && pictureBean.size() > 0) {
								message.setContent(pictureBean.get(0).getUrl());
								sendQunFaMessageToServer(message);
							} else {
								// Every upload outcome other than a non-empty picture list marks
								// the message as failed (status 2) and redraws the list, so the
								// bubble shows a failure instead of staying in progress.
								message.status = 2;
								chgMessagesStatus(message);
								refresh(messages);
							}
						}

						@Override
						public void onMsgFailure(String failureMsg) {
							super.onMsgFailure(failureMsg);
							message.status = 2;
							chgMessagesStatus(message);
							refresh(messages);
						}
						@Override
						public void onResultNullOrEmptyList(
								ApiResult<List<PictureBean>> result) {
							super.onResultNullOrEmptyList(result);
							message.status = 2;
							chgMessagesStatus(message);
							refresh(messages);
						}

						@Override
						public void onError2(MyException error) {
							super.onError2(error);
							message.status = 2;
							chgMessagesStatus(message);
							refresh(messages);
						}
					});
				}
				break;
			case 20:
				sendQunFaMessageToServer(message);
				break;
		}
	}

	public void sendQunFaMessageToServer(final ChatMessage message) {
		// The server takes a list of contents, but each call sends exactly one entry built from
		// this message's content and type, addressed to all selected patients.
		List<QunFaContentBean> contentList = new ArrayList<>();
		Logger.i("Test", "content:"+message.content+" message.getChatType():"+message.getType());
		QunFaContentBean qunFaContentBean = new QunFaContentBean(message.content, message.getType());
		contentList.add(qunFaContentBean);
		QunFaTask.docSendMsg(getSelectedPatientIds(),getSelectedPatientNames(),contentList, new ApiCallBack2<Msg>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onMsgSuccess(Msg msg) {
				super.onMsgSuccess(msg);
				// On success the status becomes 1. Failures below set status 2.
				message.status = 1;//发消息成功，状态改为成功
				chgMessagesStatus(message);
				EMCallBack messageStatusCallBack = message.messageStatusCallBack;
				// The callback is optional; when present it is told of success only, the failure
				// branches just mark status 2 and refresh.
				if (messageStatusCallBack != null)
					messageStatusCallBack.onSuccess();
			}

			@Override
			public void onMsgFailure(String failureMsg) {
				super.onMsgFailure(failureMsg);
				message.status = 2;
				chgMessagesStatus(message);
				refresh(messages);
			}

			@Override
			public void onError2(MyException error) {
				super.onError2(error);
				message.status = 2;
				chgMessagesStatus(message);
				refresh(messages);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onEnterToChatPopuWindows(final View popuView) {

	}

	@Override
	public void onEnterToChatConclusion() {

	}

	@Override
	public boolean onMessageBubbleClick(ChatMessage message) {
		// Parsed up front because most cases below read fields from the JSON content; the result
		// is null when the content is not valid JSON.
		OtherMessageInfo content = analyticMessageContent(message);
		switch (message.type){
			case 8:
				// Types 8, 9, 15 and 16 all open the goods page with the parsed goods data,
				// differing only in the type extra (1, 2, 4 and 3) and request code.
				startActivityForResult(new Intent(getContext(), WebviewGoodsActivity.class).putExtra("ChatGoodsBean", openMessageOther(message)).putExtra("type", 1), REQUEST_CODE_YINGYANGPIN);
				break;
			case 9:
				startActivityForResult(new Intent(getContext(), WebviewGoodsActivity.class).putExtra("ChatGoodsBean", openMessageOther(message)).putExtra("type", 2), REQUEST_CODE_YIXUEWEISHI);
				break;
			case 15:
				startActivityForResult(new Intent(getContext(), WebviewGoodsActivity.class).putExtra("ChatGoodsBean", openMessageOther(message)).putExtra("type", 4), REQUEST_CODE_TIJIAN);
				break;
			case 16:
				startActivityForResult(new Intent(getContext(), WebviewGoodsActivity.class).putExtra("ChatGoodsBean", openMessageOther(message)).putExtra("type", 3), REQUEST_CODE_YILIAOQIXIE);
				break;
			case 18:
				WebviewActivity.start(getContext(), "减重方案", content.getParamid(), false);
				break;
			case 19:
				// The prescription page URL combines the message's paramid with the signed-in
				// account and doctor ids and the current chat user id as patientId.
				String url = AppConstants.URL_JIANZHONG + "info?prescriptionId=" + content.getParamid() + "&accountId=" + UserDao.getAccountId() + "&patientId=" + toChatUserid + "&doctorId=" + UserDao.getDoctorId() + "&type=mobile";
				WebviewActivity.start(getContext(), "减重处方", url, false);
				break;
			case 20:
				WebviewActivity.start(getContext(), content.getTitle(), content.getParamid(), true);
				break;
			case 5:
				// Type 5 opens the home page of the first locally stored doctor matching the
				// card's paramid; nothing happens when no such doctor is found.
				List<Doctor> doctorList = DoctorDao.getDoctorListBydoctorId(content.getParamid());
				if (doctorList!=null&&doctorList.size()>0){
					Doctor doctor=doctorList.get(0);
					ConsultDoctorHomeActivity.start(getActivity(),doctor.getDoctorId());
				}
				break;
			case 10:
				// Type 10 first asks the server for this chat user's patient id, then opens the
				// research detail page with that id; no page opens if the call fails.
				UserTask.addPatientForNew(toChatUserid, new ApiCallBack2<YfzPatientId>() {
					@Override
					public void onMsgSuccess(YfzPatientId yfzPatientId) {
						super.onMsgSuccess(yfzPatientId);
						Intent intent = new Intent(getContext(), WebviewBingLiActivity.class);
						intent.putExtra("url", AppConstants.KEYAN_BASE_URL + "/ScientificResearchNew/Second/Detail?doctor_id=" + UserDao.getYFZDoctorId() + "&patient_id=" + yfzPatientId.getYfzPatientId() + "&from=doctor");
						intent.putExtra("title", "科研");
						startActivity(intent);
					}
				});
				break;

		}
		// Returns false for every type, including those that opened a page.
		return false;
	}

	private OtherMessageInfo analyticMessageContent(ChatMessage message) {
		try {
			String s = message.content;
			return (OtherMessageInfo) new Gson().fromJson(s, new TypeToken<OtherMessageInfo>() {
			}.getType());
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		return null;
	}
	/**
	 * Maps the card JSON onto goods data: paramid becomes the goods id, content the goods name and
	 * otherpic the thumbnail; returns null if parsing throws.
	 */
	private ChatGoodsBean openMessageOther(ChatMessage message) {
		try {
			ChatGoodsBean chatGoodsBean=new ChatGoodsBean();
			OtherMessageInfo content = (OtherMessageInfo) new Gson().fromJson(message.content, new TypeToken<OtherMessageInfo>() {
			}.getType());
			chatGoodsBean.setGoodsId(content.getParamid());
			chatGoodsBean.setGoodsName(content.getContent());
			chatGoodsBean.setThumbNail(content.getOtherpic());
			return chatGoodsBean;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		return null;

	}


	@Override
	public void onCmdMessageReceived(List<ChatMessage> messages) {
		for (ChatMessage message : messages) {
			if (messages.size() > 0 && message.getChatType() == 2) {
				messageList.refresh();
			}

		}
		super.onCmdMessageReceived(messages);
	}


	@Override
	public void onMessageBubbleLongClick(ChatMessage message) {
		Logger.i("消息框长按:"+ GsonUtil.toJson(message));
		this.message=message;
			// Only text (1) and image (2) bubbles get an action sheet; other types leave
			// BubbleLongClickType as it was.
			switch (message.type) {
				case 1:
					BubbleLongClickType = 1;
					new MyAlertView(null, null,  "取消", new String[]{"复制文本"}, null, getContext(), MyAlertView.Style.ActionSheet, this).setCancelable(true).show();
					break;
				case 2:
					BubbleLongClickType = 2;
					new MyAlertView(null, null,  "取消", new String[]{"保存图片"}, null, getContext(),MyAlertView.Style.ActionSheet, this).setCancelable(true).show();
					break;
		}
	}

	@Override
	public void onItemClick(Object item, int position) {
		// Each action sheet has one option, so position 0 is the only one acted on.
		if (position ==0 && message!=null) {
			switch (BubbleLongClickType) {
				case 1://复制文本
					ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(message.content);
					PopupUtil.toast("文本复制成功");
					break;
				case 2://保存图片
					// Image content here is a URL; the download runs in Task and saving happens
					// later through the handler.
					new Task().execute(message.content);
					break;
			}
		}
	}

	@Override
	public boolean onExtendMenuItemClick(int itemId, View view) {
		switch (itemId) {
			case ITEM_HUANJIAOPINDAO:
				// Articles may only be picked once a recipient exists, the same rule
				// beforeSendMsgCheck applies to typed messages; the picker answers under request
				// code 4000.
				if (getSelectedPatientIds().length()==0){
					PopupUtil.toast("请先选择收件人");
				}else {
					ActivityUtil.startForResult(this, PatientChannelSelectActivity.class, 4000);
				}
				return false;
			case ITEM_CARD:
				ChooseDoctorActivity.startForResult(getActivity(), true, 2);
				return false;
			case ITEM_RECORD:
				ToastUtil.showLongToast(getContext(),"病历");
				return false;
			case ITEM_RECIPEL:
				ToastUtil.showLongToast(getContext(),"处方");
				return false;
			case ITEM_RECOMMENT:
				ToastUtil.showLongToast(getContext(),"营养品");
				return false;
			case ITEM_MED_RECOMMENT:
				ToastUtil.showLongToast(getContext(),"医学微视");
				return false;
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.iv_adduser) {
			// Passes the current selection so the picker can show it, with a limit of 20 patients;
			// the answer arrives in onActivityResult under request code 1.
			startActivityForResult(new Intent(getContext(), ChoosePatientActivity.class)
					.putExtra("selectPatientList", (Serializable) selectPatientList)
					.putExtra("selectGroupIdList", (Serializable) selectGroupIdList)
					.putExtra("selectedlimit", 20), 1);//选择患者的请求码
		}
	}
	//复制文件操作
	public void copyFile(String filepath,String tofilepath) {

		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			//要复制的文件
			File file = new File(filepath);
			// A missing source file is skipped silently; only exceptions while copying show the
			// error toast.
			if (file.exists()) {
				//读入原文件
				inStream = new FileInputStream(filepath);
				fs = new FileOutputStream(tofilepath);
				// Copies in 1444-byte chunks, printing the running byte total after each write;
				// for a 3000-byte file the totals are 1444, 2888 and 3000.
				byte[] buffer = new byte[1444];
				int length;
				int byteSum = 0;
				while ( (length = inStream.read(buffer)) != -1) {
					byteSum += length;
					System.out.println(byteSum);
					fs.write(buffer, 0, length);
				}
				inStream.close();
				fs.close();
			}
		} catch (Exception e) {
			Toast.makeText(getActivity(), "保存文件出错", Toast.LENGTH_LONG).show();
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		} finally {
			// Closing again after the explicit close above has no effect on these file streams and
			// covers the case where copying threw before reaching it.
			closeQuietly(inStream);
			closeQuietly(fs);
		}
	}
	/**
	 * Accepts null so finally blocks can call it whether or not the stream was ever opened; a
	 * failed close is only logged.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 获取网络图片资源
	 * @param imageurl
	 * @return
	 */
	public Bitmap GetImageInputStream(String imageurl){
		URL url;
		HttpURLConnection connection=null;
		Bitmap bitmap=null;
		InputStream inputStream=null;
		try {
			url = new URL(imageurl);
			connection=(HttpURLConnection)url.openConnection();
			// The connect timeout is 6000 ms; any exception, including a timeout or bad URL, is
			// swallowed and the method returns null, as it does when the data cannot be decoded as
			// an image.
			connection.setConnectTimeout(6000); //超时设置
			connection.setDoInput(true);
			connection.setUseCaches(false); //设置不使用缓存
			inputStream=connection.getInputStream();
			bitmap= BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		}catch (Exception e) {e.printStackTrace();}
		finally {
			closeQuietly(inputStream);
			if (connection != null) {
				connection.disconnect();
			}
		}
		return bitmap;
	}
	/**
	 * Downloads on a background thread into the shared bitmap field; onPostExecute then posts
	 * 0x123 to the handler, which saves the picture or reports failure depending on whether bitmap
	 * is null.
	 */
	class Task extends AsyncTask<String,Integer,Void>{
		@Override
		protected Void doInBackground(String... strings) {
			bitmap = GetImageInputStream(strings[0]);
			return null;
		}
		@Override
		protected void onPostExecute(Void result){
			super.onPostExecute(result);
			Message m=new Message();
			m.what=0x123;
			handler.sendMessage(m);
		}
	}
	public void SavaImage(Bitmap bmp) {
		// Pictures go to a docapp folder at the root of external storage, named by the current
		// time in milliseconds, so saves made at different milliseconds do not overwrite each
		// other.
		File appDir = new File(Environment.getExternalStorageDirectory(),"docapp");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// JPEG at quality 100, the highest setting; the media scanner broadcast after the
			// write lets gallery apps find the new file.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			Toast.makeText(getContext(), "图片保存成功！", Toast.LENGTH_SHORT).show();
			// 最后通知图库更新
			getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(file)));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(getContext(), "图片保存失败！", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getContext(), "图片保存失败！", Toast.LENGTH_SHORT).show();
		} finally {
			closeQuietly(fos);
		}
	}
	@Override
	public boolean beforeSendMsgCheck() {
		// Blocks a send until at least one patient is selected, because every send carries the
		// selected ids.
		if (getSelectedPatientIds().length()==0){
			PopupUtil.toast("请先选择收件人");
			return false;
		}
		return true;
	}

	@Override
	public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
		return null;
	}
	/**
	 * Reports eight custom row types but gives type 0 and no row view for every message;
	 * onSetCustomChatRowProvider returns null and does not use this class.
	 */
	private final class CustomChatRowProvider implements EaseCustomChatRowProvider {
		@Override
		public int getCustomChatRowTypeCount() {
			//自定义消息行的类型数
			return 8;
		}

		@Override
		public int getCustomChatRowType(ChatMessage message) {
			return 0;
		}

		@Override
		public EaseChatRow getCustomChatRow(ChatMessage message, int position, BaseAdapter adapter) {
			return null;
		}
	}
}
