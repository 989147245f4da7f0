/*
 * Keeps chat-screen state in SharePreUtil preferences under fixed keys: whether the chat room is
 * open, the current friend id, and three counters. Each setter writes one key, and its getter
 * reads the same key back, so a value lasts until it is overwritten.
 */
package com.lorvito.doctor.dao;

import com.ixdavex.bybaselib.Sharepre.SharePreUtil;

public class ChatDao {
	
	//是否在聊天室
		public static void setInChatActivity(boolean inChat){
			SharePreUtil.put("user_chat_room_status", inChat);
		}
		public static boolean getIsInChatActivity(){
			// Returns false when nothing has been stored yet.
			return SharePreUtil.getBoolean("user_chat_room_status", false);
		}
		//正在聊天的好友ID
		public static void setChatFriendId(String chatFriendId){
			SharePreUtil.put("user_chat_friendid", chatFriendId);
		}
		public static String getChatFriendId(){
			return SharePreUtil.getString("user_chat_friendid");
		}
		//好友申请数
		public static void setUnPosePatientApplayNum(int applayNum){
			SharePreUtil.put("user_patient_applay_num", applayNum);
		}
		public static int getUnPosePatientApplayNum(){
			// Reads default to 0, so an unset counter looks the same as a stored zero.
			return SharePreUtil.getInt("user_patient_applay_num", 0);
		}
		//病人消息未读数
		public static void setNoReadPatientMessageNum(int num){
			SharePreUtil.put("user_no_read_patient_msg_num", num);
		}
		public static int getNoReadPatientMessageNum(){
			return SharePreUtil.getInt("user_no_read_patient_msg_num", 0);
		}
		//系统公告消息未读数
		public static void setNoReadSysMessageNum(int num){
			SharePreUtil.put("user_no_read_sys_msg_num", num);
		}
		public static int getNoReadSysMessageNum(){
			return SharePreUtil.getInt("user_no_read_sys_msg_num", 0);
		}
}
