/*
 * One page of friends. entityList holds only that page, while totalCount counts every friend, so
 * in the paging test a page of two reports a total of 5. Both stay at their defaults, null and 0,
 * until set.
 */
package cn.uc.gamesdk.info;

import java.util.ArrayList;

/**
 * 好友列表的一页
 */
public class UCFriendList {

    private int status;
    private int totalCount;
    private ArrayList<UCFriendInfo> entityList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<UCFriendInfo> getEntityList() {
        return entityList;
    }

    public void setEntityList(ArrayList<UCFriendInfo> entityList) {
        this.entityList = entityList;
    }
}
