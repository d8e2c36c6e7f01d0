/*
 * Adds a recent-failure term to each candidate's score: the longer ago the last failure was,
 * within a two-minute window, the larger the term, with full priority outside that window.
 */
package com.lanrato.riversdk.scoreplugins;

import com.lanrato.riversdk.constants.ScoreConstants;
import com.lanrato.riversdk.dns.DnsConnectInfo;

import java.util.List;

/**
 * 以（当前系统时间 - 最近一次failured的时间）算法; 当前时间差越大越好，相同时间差计算的分数也必然相同.
 */
public class LastFailedTimePlugin extends ScorePluginBase {

    private static final String TAG = "LastFailedTimePlugin";

    @Override
    public void execute(List<DnsConnectInfo> infos) {
        if (infos == null || infos.size() == 0) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // The 120000 ms window is two minutes. Example: a failure 30 s ago gives 30000/120000 =
        // 0.25 times the priority, while a stored time of 0 falls before the threshold and gets
        // the full priority.
        long lastFailedTimeThreshold = currentTime - 120000L;
        for (DnsConnectInfo info : infos) {
            float score = info.getScore();
            float extScore = getPriority();
            long lastFailedTime = info.getLastFailedTime();
            // Only failures inside the window get a scaled score; older or absent failures get the
            // full priority.
            if (lastFailedTime >= lastFailedTimeThreshold) {
                // 2分钟内失败过的，时间差越大分数越高
                extScore = ((currentTime - lastFailedTime) * 1.0F /
                        120000.0F) * getPriority();
            }
            // Adds to the running total rather than replacing it, so the order of plugins does not
            // change the final sum.
            info.setScore(score + extScore);
        }
    }

    @Override
    public int getPriority() {
        return ScoreConstants.LAST_FAILED_TIME_PRIORITY;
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
