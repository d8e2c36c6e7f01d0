/*
 * Records taps that land outside a target view and reports them in batches. A caller forwards
 * touch events to onTouchEvent. The GestureDetector turns them into single taps, and
 * handleSingleTap tests each tap's raw screen position against the view's on-screen bounds. Each
 * outside tap is queued and counted. At reportPointCount taps, reportTapPoints drains them as
 * "x|y" strings to RiverDataMonitor.
 */
package com.lanrato.riversdk.core.monitor;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.monitor.constants.EventName;
import com.lanrato.riversdk.core.monitor.constants.ReportParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * @desc : 上报页面外的多个点击位置（目前是指登录页面）
 * 思路，设置监听屏幕上的触摸事件，过滤出点击事件  @see GestureDetector
 * 在缓存这些点击事件中判断是否在登陆页面范围之外，如果是的话，则说明是一次有效的点击
 * 当缓存的点击事件达到一定数量时，就进行上报
 */
public class AutoClickDetector {
    public static final String TAG = "AutoClickDetector";

    // 一次上报的坐标点个数
    private final int reportPointCount = 3;

    private Context mContext;
    private GestureDetector mGestureDetector;
    private View mTargetView;
    private Rect mTargetViewRect;

    private ConcurrentLinkedQueue<Point> pointQueue;

    /**
     * Number of queued points not yet reported; reportTapPoints polls exactly this many from
     * pointQueue.
     */
    private int pointIndex;


    /**
     * Taps are only sorted as inside or outside once setTargetView has supplied the login view;
     * earlier taps are ignored.
     */
    public AutoClickDetector(Context context) {
        mContext = context.getApplicationContext();
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                handleSingleTap(e);
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true marks the down event as consumed, which a forwarding view needs
                // in order to receive the rest of the gesture, including the up that fires
                // onSingleTapUp.
                return true;
            }
        }, new Handler(Looper.getMainLooper()));

        pointQueue = new ConcurrentLinkedQueue<>();
        mTargetViewRect = new Rect();
    }

    private void handleSingleTap(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        if (mTargetView != null && !isTargetViewZone(mTargetView, mTargetViewRect, x, y)) {
            LogHelper.d(TAG, "click on login view outside");
            pointQueue.add(new Point(x, y));
            pointIndex++;
            // Example: the third outside tap raises pointIndex to 3 and triggers a report, which
            // brings the count back to 0.
            if (pointIndex >= reportPointCount) {
                reportTapPoints();
            }
        }
    }

    private boolean isTargetViewZone(View view, Rect viewZone, final int x, final int y) {
        // Shifting the view's own-coordinate rect by getLocationOnScreen puts it in the same
        // screen space as getRawX and getRawY. For example, a 300x500 view at (100,200) becomes
        // (100,200,400,700), so a tap at (50,300) counts as outside.
        view.getDrawingRect(viewZone);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        //View是相对于自身左上角的坐标，要变成相对于窗口的坐标，就必须加上当前的坐标
        viewZone.left = location[0];
        viewZone.top = location[1];
        viewZone.right += location[0];
        viewZone.bottom += location[1];
        return viewZone.contains(x, y);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Can also be called directly to flush fewer than reportPointCount pending points; with none
     * pending it sends nothing.
     */
    public void reportTapPoints() {
        if (pointIndex <= 0) {
            return;
        }
        List<String> pointList = new ArrayList<>();
        while (pointIndex > 0) {
            pointList.add(formatPoint(pointQueue.poll()));
            pointIndex--;
        }
        LogHelper.d(TAG, "report tap points");
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put(ReportParams.POINTS, pointList);
        RiverDataMonitor.getInstance()
                .trackEvent("custom_sdk_ui", EventName.LOGINVIEW_OUTDSIDE_CLICK, eventMap);
    }

    public void setTargetView(View targetView) {
        mTargetView = targetView;
    }

    private String formatPoint(Point point) {
        // A null from an empty queue becomes an empty string, so the list still holds one entry
        // per counted point.
        if (point == null) {
            return "";
        }
        return point.x + "|" + point.y;
    }
}
