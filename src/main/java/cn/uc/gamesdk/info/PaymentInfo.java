/*
 * Plain bean the game fills in before paying. In the pay test each field reaches the platform's
 * log as roleId, roleName, roleGrade, customInfo, amount, serverId and allowContinuousPay; grade
 * is logged under the key roleGrade.
 */
package cn.uc.gamesdk.info;

/**
 * 充值信息
 */
public class PaymentInfo {

    private String roleId;
    private String roleName;
    private String grade;
    private String customInfo;
    /**
     * Held as float; an amount of 6.5f is logged as amount=6.5.
     */
    private float amount;
    private int serverId;
    /**
     * Defaults to true, so a game that never calls the setter sends allowContinuousPay=true, as
     * the pay test expects.
     */
    private boolean allowContinuousPay = true;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public boolean isAllowContinuousPay() {
        return allowContinuousPay;
    }

    public void setAllowContinuousPay(boolean allowContinuousPay) {
        this.allowContinuousPay = allowContinuousPay;
    }
}
