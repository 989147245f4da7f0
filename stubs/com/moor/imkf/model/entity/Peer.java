// Stand-in for a 7moor customer-service peer (a queue the user can talk to).
package com.moor.imkf.model.entity;

import java.io.Serializable;

public class Peer implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
