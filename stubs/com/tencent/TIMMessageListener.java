// Stand-in for the Tencent IM SDK (TIM), a host that can't be had here: receives new messages.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
