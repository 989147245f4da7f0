/*
 * Stores the context and the MembersDialogView passed to its constructor, for the member list of
 * the room.
 */
package com.ixdavex.avlivelib.helper;

import android.content.Context;

import com.ixdavex.avlivelib.helper.viewinface.MembersDialogView;

/**
 * Member list of the room for a MembersDialogView.
 */
public class GetMemberListHelper {
    private Context mContext;
    private MembersDialogView mMembersDialogView;

    public GetMemberListHelper(Context context, MembersDialogView view) {
        mContext = context;
        mMembersDialogView = view;
    }
}
