/*
 * Setter-only holder for role data that the game fills and passes to
 * TempGameCenter.submitExtraData, which hands it to the user plug-in. Unset fields stay null or 0.
 */
package com.belreza.sdk.bean;

/**
 * Role data the game submits.
 */
public class UserExtraData {
    /**
     * An int kind code; this class defines no values for it.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * Kept as a String, whereas PayParams holds the role level as an int.
     */
    private String roleLevel;
    /**
     * An int, whereas PayParams carries the server id as a String.
     */
    private int serverID;
    private String serverName;
    private int moneyNum;
    private int vipLv;
    private String unionName;
    /**
     * A long with no unit fixed here; the caller's value is kept as given.
     */
    private long createTime;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setVipLv(int vipLv) {
        this.vipLv = vipLv;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
