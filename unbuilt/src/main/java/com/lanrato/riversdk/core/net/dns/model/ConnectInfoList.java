/*
 * Keeps DNS connection infos sorted by connectTime from highest to lowest, with a size cap.
 * enqueueInfo drops null or invalid input and removes an equal entry so it is not stored twice. It
 * then inserts the new entry at its sorted place and trims the tail past capacity. Only
 * enqueueInfo keeps the order and the cap; the inherited add methods do not.
 */
package com.lanrato.riversdk.core.net.dns.model;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.dns.DnsConnectInfo;
import com.lanrato.riversdk.util.StringUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 连接信息列表,根据 connectTime 降序排列
 */
public class ConnectInfoList extends CopyOnWriteArrayList<DnsConnectInfo> {
    private static final String TAG = "ConnectInfoList";

    /**
     * Defaults to 6; a value of zero or less turns off trimming.
     */
    private int capacity = 6;

    public ConnectInfoList() {
    }

    public ConnectInfoList(int capacity) {
        this();
        this.capacity = capacity;
    }

    public synchronized boolean enqueueInfo(DnsConnectInfo connectInfo) {

        boolean result = false;
        if (connectInfo == null) {
            return false;
        }
        if (connectInfo.isValid()) {
            if (contains(connectInfo)) {
                remove(connectInfo);
            }
            addInfo(connectInfo);
            afterNodeInsertion();
            LogHelper.i(TAG, "enqueueInfo host:" + connectInfo.getHost() + " size: " + size());
            result = true;
        }
        return result;
    }

    private void addInfo(DnsConnectInfo connectInfo) {
        // 当前list根据 connectTime 降序
        int index = -1; // 找不到比它小的需要放在最后一位
        // Finds the first entry with a strictly smaller time. With times [30, 20, 10], a new 25
        // goes to index 1. A tie lands after the equal times, and the lowest time goes to the end.
        for (int i = 0; i < this.size(); i++) {
            if (this.get(i).getConnectTime() < connectInfo.getConnectTime()) {
                //找到比新结点小的节点，放到前面
                index = i;
                break;
            }
        }
        if (index == -1) {
            this.add(connectInfo);
        } else {
            this.add(index, connectInfo);
        }
    }

    /**
     * 插入结点后的收尾处理
     */
    private void afterNodeInsertion() {
        if (capacity <= 0) {
            return;
        }
        // 超出容量时，移除尾结点
        if (size() > capacity) {
            if (!this.isEmpty()) {
                DnsConnectInfo removeElement = this.remove(size() - 1);
                LogHelper.d(TAG, "afterNodeInsertion removeLast!!" + StringUtils.toLogString(removeElement));
            }
        }
    }

    public int getCapacity() {
        return capacity;
    }
}
