/*
 * View callback that receives a list of member ids to show.
 */
package com.ixdavex.avlivelib.helper.viewinface;

import java.util.List;

public interface MembersDialogView extends MvpView {

    void showMembersList(List<String> memberIds);
}
