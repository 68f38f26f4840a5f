// Stand-in for the GDT/YLH ad SDK (com.qq.e): reward callback of a splash ad.
package com.qq.e.comm.listeners;

import java.util.Map;

public interface ADRewardListener {
    void onReward(Map<String, Object> map);
}
