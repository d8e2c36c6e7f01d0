/*
 * Adds a speed term to each candidate's score, where a smaller speed time than the slowest
 * candidate in the list earns a larger share of SPEED_TEST_PRIORITY.
 */
package com.lanrato.riversdk.scoreplugins;

import com.lanrato.riversdk.constants.ScoreConstants;
import com.lanrato.riversdk.dns.DnsConnectInfo;

import java.util.List;

/**
 * 网络速度，速度越快，分数计算越高；速度越慢，分数越低
 */
public class SpeedTestScorePlugin extends ScorePluginBase {

    private static final String TAG = "SpeedTestScorePlugin";

    @Override
    public void execute(List<DnsConnectInfo> infos) {
        if (infos == null || infos.size() == 0) {
            return;
        }
        int maxSpeedTime = Integer.MIN_VALUE;
        for (DnsConnectInfo info : infos) {
            maxSpeedTime = Math.max(maxSpeedTime, info.getSpeedTime());
        }
        for (DnsConnectInfo info : infos) {
            float score = info.getScore();
            float extScore = getDefaultScore();
            // The slowest candidate, and every candidate when the maximum is 0, keeps
            // getDefaultScore(). Example: a max of 200 and a speed time of 50 give (200-50)/200 =
            // 0.75 times the priority.
            if (info.getSpeedTime() != maxSpeedTime
                    && maxSpeedTime != 0) {
                extScore = ((maxSpeedTime - info.getSpeedTime()) * 1.0F / maxSpeedTime) * getPriority();
            }
            info.setScore(score + extScore);
        }

    }

    @Override
    public int getPriority() {
        return ScoreConstants.SPEED_TEST_PRIORITY;
    }

    @Override
    public boolean isEnabled() {
        // Disabled, so ScorePluginManager skips this plugin even though it is registered.
        return false;
    }

    @Override
    public String getName() {
        return TAG;
    }
}
