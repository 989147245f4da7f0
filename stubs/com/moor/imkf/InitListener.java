// Stand-in for 7moor's customer-service init listener.
package com.moor.imkf;

public interface InitListener {
    void oninitSuccess();

    void onInitFailed();
}
