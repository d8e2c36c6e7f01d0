package com.lanrato.riversdk.role;

/**
 * The game's role the player is in: its server, id, name, level, VIP level and diamonds.
 */
public class RoleData {

    private final String serverId;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String vipLevel;
    private final String diamonds;

    public RoleData(String serverId, String roleId, String roleName, String roleLevel, String vipLevel, String diamonds) {
        this.serverId = serverId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.diamonds = diamonds;
    }

    /** A role known without its VIP level and diamonds. */
    public RoleData(String serverId, String roleId, String roleName, String roleLevel) {
        this(serverId, roleId, roleName, roleLevel, "", "");
    }

    /** The game's role report carries no castle level: always null. */
    public String getCastleLevel() {
        return null;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getDiamonds() {
        return diamonds;
    }
}
