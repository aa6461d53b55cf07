/*
 * Bean carrying a uri and a param string, both "" unless a constructor sets them; a null argument
 * is stored as null.
 */
package com.raldelor.android.pos.component.localpush;

import com.raldelor.android.base.net.BaseBean;

public class LPMessage extends BaseBean {
    public String uri = "";
    public String param = "";

    public LPMessage() {
    }

    public LPMessage(String uri) {
        this.uri = uri;
    }

    public LPMessage(String uri, String param) {
        this.uri = uri;
        this.param = param;
    }
}
