/*
 * Adds a success-count term to each candidate's score, proportional to its share of the largest
 * success count in the list, so the most successful candidate gets the full
 * SUCCESS_COUNT_PRIORITY.
 */
package com.lanrato.riversdk.scoreplugins;

import com.lanrato.riversdk.constants.ScoreConstants;
import com.lanrato.riversdk.dns.DnsConnectInfo;

import java.util.List;

/**
 * 计算SuccessCount； 占最大值的比例越高，分数越高.
 */
public class SuccessCountScorePlugin extends ScorePluginBase {

    private static final String TAG = "SuccessCountScorePlugin";

    @Override
    public void execute(List<DnsConnectInfo> infos) {
        if (infos == null || infos.size() == 0) {
            return;
        }
        // Scores are scaled against the largest success count in the list.
        int maxSuccessCount = Integer.MIN_VALUE;
        for (DnsConnectInfo info : infos) {
            maxSuccessCount = Math.max(maxSuccessCount, info.getSuccessCount());
        }
        for (DnsConnectInfo info : infos) {
            float score = info.getScore();
            float extScore = getDefaultScore();
            // When every count is 0, all candidates keep getDefaultScore(). Example: a max of 8
            // and a count of 2 give 2/8 = 0.25 times the priority, and a count of 0 adds 0 rather
            // than the default.
            if (maxSuccessCount != 0) {
                extScore = (info.getSuccessCount() * 1.0F / maxSuccessCount) * getPriority();
            }
            info.setScore(score + extScore);
        }
    }

    @Override
    public int getPriority() {
        return ScoreConstants.SUCCESS_COUNT_PRIORITY;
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
