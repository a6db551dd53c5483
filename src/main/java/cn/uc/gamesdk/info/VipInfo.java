/*
 * Member record handed to the game. In the tests status is 1 for a member and 0 for an account
 * missing from the table, and that missing account's privilege list is empty rather than null.
 */
package cn.uc.gamesdk.info;

import java.util.ArrayList;

/**
 * 会员信息
 */
public class VipInfo {

    private int status;
    private int grade;
    /**
     * The start and end of validity are kept as text and are never parsed as dates here.
     */
    private String validFrom;
    private String validTo;
    private ArrayList<PrivilegeInfo> privilegeList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    public ArrayList<PrivilegeInfo> getPrivilegeList() {
        return privilegeList;
    }

    public void setPrivilegeList(ArrayList<PrivilegeInfo> privilegeList) {
        this.privilegeList = privilegeList;
    }
}
