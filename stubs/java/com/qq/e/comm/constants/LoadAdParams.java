// Stand-in for the GDT/YLH ad SDK (com.qq.e): extra parameters of an ad request.
package com.qq.e.comm.constants;

import java.util.Map;

public class LoadAdParams {
    /**
     * The extras are dropped here.
     */
    public void setDevExtra(Map<String, String> devExtra) {
    }
}
