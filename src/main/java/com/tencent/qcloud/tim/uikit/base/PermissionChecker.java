package com.tencent.qcloud.tim.uikit.base;

/**
 * Implementations receive the permissions to request and the action to run once granted.
 */
public interface PermissionChecker {
    
    /**
     * 检查权限
     * @param grantedCallback   授权成功后的回调
     * @param perms             需要授权的权限列表
     */
    public void check(Runnable grantedCallback, String... perms);
}
