/*
 * Mutable holder for role details. Every field starts null, or 0 for roleCreateTime, until its
 * setter runs, and nothing here validates or converts values.
 */
package com.melmetor.mergesdk.bean;

/**
 * 打开客服中心时带上的角色信息。
 */
public class RoleData {
    private String roleID;
    private String roleLevel;
    private String roleName;
    private String serverID;
    private String serverName;
    /**
     * Stored as a long while the level and IDs are strings, so callers pass a number here but text
     * elsewhere.
     */
    private long roleCreateTime;

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }
}
