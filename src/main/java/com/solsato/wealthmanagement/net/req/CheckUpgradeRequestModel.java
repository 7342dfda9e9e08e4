/*
 * Upgrade-check request: the common fields plus a version string set by the caller, for example
 * from AppVersion.getVersion.
 */
package com.solsato.wealthmanagement.net.req;

import android.content.Context;

public class CheckUpgradeRequestModel extends BaseRequest {
    private String version;

    public CheckUpgradeRequestModel(Context context) {
        super(context);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
