/*
 * Adds an error-count term to each candidate's score: the fewer errors a candidate has compared
 * with the worst one in the list, the closer its term gets to ERROR_COUNT_PRIORITY.
 */
package com.lanrato.riversdk.scoreplugins;

import com.lanrato.riversdk.constants.ScoreConstants;
import com.lanrato.riversdk.dns.DnsConnectInfo;

import java.util.List;

/**
 * ErrorCount越小越好
 */
public class ErrorCountScorePlugin extends ScorePluginBase {

    private static final String TAG = "ErrorCountScorePlugin";

    @Override
    public void execute(List<DnsConnectInfo> infos) {
        if (infos == null || infos.size() == 0) {
            return;
        }
        // Starting at Integer.MIN_VALUE lets any real count become the maximum.
        int maxErrorCount = Integer.MIN_VALUE;
        for (DnsConnectInfo info : infos) {
            maxErrorCount = Math.max(maxErrorCount, info.getErrorCount());
        }
        for (DnsConnectInfo info : infos) {
            float score = info.getScore();
            float extScore = getDefaultScore();
            // If every count is 0, all candidates get getZeroScore(). Otherwise the worst
            // candidate keeps getDefaultScore(). Example: a max of 4 and a count of 1 give (4-1)/4
            // = 0.75 times the priority, and a count of 0 gets the full priority.
            if (maxErrorCount == 0) {
                extScore = getZeroScore();
            } else {
                if (info.getErrorCount() != maxErrorCount) {
                    extScore = ((maxErrorCount - info.getErrorCount()) * 1.0F / maxErrorCount) * getPriority();
                }
            }
            info.setScore(score + extScore);
        }
    }


    @Override
    public int getPriority() {
        return ScoreConstants.ERROR_COUNT_PRIORITY;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getName() {
        return TAG;
    }
}
