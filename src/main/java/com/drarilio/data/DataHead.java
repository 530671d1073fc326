package com.drarilio.data;

/**
 * User and device data attached to what the engine records.
 */
public class DataHead {
    private String version;
    private String imei;
    private String prodid;
    private String carid;
    private String userid;
    private String usernum;
    private String insureid;
    private long boottime;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getProdid() {
        return prodid;
    }

    public void setProdid(String prodid) {
        this.prodid = prodid;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsernum() {
        return usernum;
    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    public String getInsureid() {
        return insureid;
    }

    public void setInsureid(String insureid) {
        this.insureid = insureid;
    }

    public long getBoottime() {
        return boottime;
    }

    public void setBoottime(long boottime) {
        this.boottime = boottime;
    }
}
