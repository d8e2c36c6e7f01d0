/*
 * Ranks DNS connection candidates. Each score is first reset to zero, then each enabled plugin
 * from a fixed static list adds its share, and finally the caller's list is sorted so the highest
 * score comes first. The manager implements ScorePlugin itself but reports itself disabled with
 * priority 0.
 */
package com.lanrato.riversdk.score;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.dns.DnsConnectInfo;
import com.lanrato.riversdk.util.StringUtils;
import com.lanrato.riversdk.scoreplugins.ErrorCountScorePlugin;
import com.lanrato.riversdk.scoreplugins.LastFailedTimePlugin;
import com.lanrato.riversdk.scoreplugins.LastSuccTimeScorePlugin;
import com.lanrato.riversdk.scoreplugins.SpeedTestScorePlugin;
import com.lanrato.riversdk.scoreplugins.SuccessCountScorePlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScorePluginManager implements ScorePlugin {

    private static final String TAG = "ScorePluginManager";

    /**
     * Built once at class load and shared by every instance of the manager.
     */
    private static final List<ScorePlugin> plugins = new ArrayList<>();

    static {
        // SpeedTestScorePlugin returns false from isEnabled, so execute skips it even though it is
        // registered.
        plugins.add(new SpeedTestScorePlugin());
        plugins.add(new SuccessCountScorePlugin());
        plugins.add(new ErrorCountScorePlugin());
        plugins.add(new LastSuccTimeScorePlugin());
        plugins.add(new LastFailedTimePlugin());
    }

    @Override
    public void execute(List<DnsConnectInfo> infos) {
        LogHelper.d(TAG, "execute infos=" + infos);
        if (infos != null && infos.size() != 0) {
            // The reset is needed because every plugin adds onto getScore(); without it, repeated
            // calls would keep adding to the old totals.
            for (DnsConnectInfo info : infos) {
                info.setScore(0F);
            }
            for (ScorePlugin plugin : plugins) {
                if (plugin.isEnabled()) {
                    plugin.execute(infos);
                }
            }
            // Sorts the caller's list in place, highest score first. Collections.sort is stable,
            // so candidates with equal scores keep their input order; a null entry compares as
            // equal to anything.
            Collections.sort(infos, new Comparator<DnsConnectInfo>() {
                @Override
                public int compare(DnsConnectInfo o1, DnsConnectInfo o2) {
                    if (o1 == null || o2 == null) {
                        return 0;
                    } else {
                        return Float.compare(o2.getScore(), o1.getScore());
                    }
                }
            });
            LogHelper.i(TAG, "after caluate score:" + StringUtils.stringify((Object) infos));
        }
    }

    @Override
    public boolean isEnabled() {
        // Returning false means a loop that checks isEnabled, like the one above, would skip the
        // manager.
        return false;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public String getName() {
        return TAG;
    }
}
