/*
 * Mutable bean that the game fills with role data before reporting. Every String field starts null
 * and every numeric field starts 0 until set, and values are stored exactly as passed.
 */
package com.melmetor.mergesdk.bean;

/**
 * 上报的角色数据，dataType 标识此刻上报的类型。
 */
public class UserExtraData {
    private String userId;           //用户id
    private String serverID;         //区服ID
    private String serverName;       //区服名称
    private String roleName;         //角色名称
    private String roleLevel;        //角色等级
    private String roleID;           //角色ID
    private long moneyNum;           //现金余额
    /**
     * Creation time held as a long; the name differs from RoleData's roleCreateTime, so copying
     * between the two beans needs explicit mapping.
     */
    private long roleCreatetimer;    //角色创建时间
    /**
     * A plain int whose range is not checked here; callers decide which value marks which kind of
     * report.
     */
    private int dataType;            //上报类型

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setMoneyNum(long moneyNum) {
        this.moneyNum = moneyNum;
    }

    public long getRoleCreatetimer() {
        return roleCreatetimer;
    }

    public void setRoleCreatetimer(long roleCreatetimer) {
        this.roleCreatetimer = roleCreatetimer;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
