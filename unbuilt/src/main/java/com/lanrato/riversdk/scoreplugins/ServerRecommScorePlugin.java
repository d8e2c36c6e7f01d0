/*
 * Contributes nothing: execute leaves every score unchanged and isEnabled returns false, so a loop
 * that checks isEnabled skips it.
 */
package com.lanrato.riversdk.scoreplugins;

import com.lanrato.riversdk.constants.ScoreConstants;
import com.lanrato.riversdk.dns.DnsConnectInfo;

import java.util.List;

public class ServerRecommScorePlugin extends ScorePluginBase {

    private static final String TAG = "ServerRecommScorePlugin";

    @Override
    public void execute(List<DnsConnectInfo> infos) {

    }

    @Override
    public int getPriority() {
        return ScoreConstants.SERVER_RECOMM_PRIORITY;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public String getName() {
        return TAG;
    }
}
