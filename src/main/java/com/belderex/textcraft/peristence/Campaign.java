/*
 * Serializable pair of a campaign's display name and its folder name on disk; only code in this
 * package can construct one.
 */
package com.belderex.textcraft.peristence;

import java.io.Serializable;

public class Campaign implements Serializable {
    public final String campaignDisplayName;
    public final String directoryName;

    Campaign(String campaignDisplayName, String directoryName) {
        this.campaignDisplayName = campaignDisplayName;
        this.directoryName = directoryName;
    }
}
