/*
 * Pairs a privilege id with an int enjoy value; the member-info test reads a privilege with enjoy
 * 0.
 */
package cn.uc.gamesdk.info;

/**
 * 会员特权
 */
public class PrivilegeInfo {

    private String pId;
    private int enjoy;

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public int getEnjoy() {
        return enjoy;
    }

    public void setEnjoy(int enjoy) {
        this.enjoy = enjoy;
    }
}
