/*
 * Holds the version, device, product, car, user and insurance ids and a boot time for a record.
 * Only setters are declared, so no Java code reads these fields through this class.
 */
package com.drarilio.data;

/**
 * User and device data attached to what the engine records (it reads the fields).
 */
public class DataHead {
    private String version;
    private String imei;
    private String prodid;
    private String carid;
    private String userid;
    private String usernum;
    private String insureid;
    /**
     * boottime is a long; this class does not fix its unit or the clock it comes from.
     */
    private long boottime;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setProdid(String prodid) {
        this.prodid = prodid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    public void setInsureid(String insureid) {
        this.insureid = insureid;
    }

    public void setBoottime(long boottime) {
        this.boottime = boottime;
    }
}
