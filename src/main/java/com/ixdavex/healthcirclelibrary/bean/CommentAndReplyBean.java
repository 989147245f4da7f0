/*
 * Read-only record of one entry in the comment and reply lists, together with the post it belongs
 * to. No field here has a setter or a constructor assignment, so this class never sets them
 * itself. The nested picture type belongs to this class only.
 */
package com.ixdavex.healthcirclelibrary.bean;

import java.util.List;

/**
 * 类/接口说明	我的评论/与我相关：一条评论或回复（type 1–4）及它所在的贴子
 */
public class CommentAndReplyBean {
    private int type;//1 评论了贴子，2 拥抱了贴子，3 回复了评论，4 回复了回复
    private String postId;
    private String postTitile;
    private String accountID;
    private String nickName;
    private String headPicUrl;
    /**
     * The role is text here, so a doctor check compares with "1", whereas FansBean and
     * TieZiCommentBean store it as an int.
     */
    private String userRole;//角色（1 医生）
    private String createDate;
    private String content;
    private String targetContent;//被回复的内容
    /**
     * Uses this class's own nested picture type, which is separate from TieZiCommentBean's type of
     * the same name and shape.
     */
    private List<PostCommentPicListBean> postCommentPicList;

    public int getType() {
        return type;
    }

    public String getPostId() {
        return postId;
    }

    public String getPostTitile() {
        return postTitile;
    }

    public String getAccountID() {
        return accountID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getContent() {
        return content;
    }

    public String getTargetContent() {
        return targetContent;
    }

    public List<PostCommentPicListBean> getPostCommentPicList() {
        return postCommentPicList;
    }

    /**
     * 评论图片
     */
    public static class PostCommentPicListBean {
        private String postCommentPicUrl;

        public String getPostCommentPicUrl() {
            return postCommentPicUrl;
        }
    }
}
