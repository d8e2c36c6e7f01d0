/*
 * Adds a recency-of-success term to each candidate's score. A success within the last 24 hours
 * earns a share of LAST_SUCC_TIME_PRIORITY in proportion to how recent it is, and anything older
 * gets the default score.
 */
package com.lanrato.riversdk.scoreplugins;

import android.text.format.DateUtils;

import com.lanrato.riversdk.constants.ScoreConstants;
import com.lanrato.riversdk.dns.DnsConnectInfo;

import java.util.List;

/**
 * 以当前系统时间与ip上次连接成功的时间差计算分数，时间差的单位为天， 时间差越短越好
 */
public class LastSuccTimeScorePlugin extends ScorePluginBase {

    private static final String TAG = "LastSuccTimeScorePlugin";

    @Override
    public void execute(List<DnsConnectInfo> infos) {
        if (infos == null || infos.size() == 0) {
            return;
        }
        // 计算前推24小时的时间点
        long lastSuccTimeThreshold = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS;
        for (DnsConnectInfo info : infos) {
            float score = info.getScore();
            // The comparison below is strict, so a success exactly 24 hours old, or a stored time
            // of 0, keeps the default score.
            float extScore = getDefaultScore();
            long lastSuccTime = info.getLastSuccTime();
            if (lastSuccTime > lastSuccTimeThreshold) {
                // Example: a success 6 hours ago sits 18 hours past the threshold, giving 0.75 of
                // the priority.
                extScore = ((lastSuccTime - lastSuccTimeThreshold) * 1.0F /
                        DateUtils.DAY_IN_MILLIS) * getPriority();
            }
            // Adds to the running total built up by earlier plugins.
            info.setScore(score + extScore);
        }
    }

    @Override
    public int getPriority() {
        return ScoreConstants.LAST_SUCC_TIME_PRIORITY;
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
