/*
 * Plain mutable holder for one set of LdwInfo, FcwInfo and AdasConfig data passed from
 * AdasController to SVDraw; each field stays null until set, and drawResults skips drawing when
 * any is null.
 */
package com.car.dvrassist.adas;

import com.drarilio.data.AdasConfig;
import com.drarilio.data.FcwInfo;
import com.drarilio.data.LdwInfo;

public class AdasResults {
    private LdwInfo ldwInfo;
    private FcwInfo fcwInfo;
    private AdasConfig config;

    public AdasResults(){

    }

    public LdwInfo getLdwInfo(){
        return ldwInfo;
    }

    public FcwInfo getFcwInfo() {
        return fcwInfo;
    }

    public AdasConfig getConfig() {
        return config;
    }

    public void setLdwInfo(LdwInfo ldwInfo) {
        this.ldwInfo = ldwInfo;
    }

    public void setFcwInfo(FcwInfo fcwInfo) {
        this.fcwInfo = fcwInfo;
    }

    public void setConfig(AdasConfig config) {
        this.config = config;
    }
}
