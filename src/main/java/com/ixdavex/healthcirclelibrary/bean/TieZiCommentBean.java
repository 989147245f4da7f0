/*
 * One comment on a post, with its pictures and a flat list of replies, each in its own nested
 * type. Every field is read-only, and the roles are ints, so a doctor check compares with 1.
 */
package com.ixdavex.healthcirclelibrary.bean;

import java.util.List;

/**
 * 类/接口说明	贴子的一条评论及其回复
 */
public class TieZiCommentBean {
    private String postCommentId;
    private String accountId;
    private String nickname;
    private String headPicUrl;
    private int userRole;//评论人角色（1 医生）
    private String createDate;
    private String commentContent;
    /**
     * Separate from CommentAndReplyBean's picture type of the same name.
     */
    private List<PostCommentPicListBean> postCommentPicList;
    /**
     * A flat list. Each reply names the person it answers through targetNickname rather than by
     * nesting.
     */
    private List<PostCommentReplyListBean> postCommentReplyList;

    public String getPostCommentId() {
        return postCommentId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public int getUserRole() {
        return userRole;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public List<PostCommentPicListBean> getPostCommentPicList() {
        return postCommentPicList;
    }

    public List<PostCommentReplyListBean> getPostCommentReplyList() {
        return postCommentReplyList;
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

    /**
     * 评论下的一条回复
     */
    public static class PostCommentReplyListBean {
        private String postCommentReplyId;
        private String accountId;
        private int userRole;//回复人角色（1 医生）
        private String nickname;
        private String targetNickname;//被回复人
        private String postCommentReplyContent;

        public String getPostCommentReplyId() {
            return postCommentReplyId;
        }

        public String getAccountId() {
            return accountId;
        }

        public int getUserRole() {
            return userRole;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTargetNickname() {
            return targetNickname;
        }

        public String getPostCommentReplyContent() {
            return postCommentReplyContent;
        }
    }
}
