package com.lorlatec.permissions;

import java.io.Serializable;

/**
 * A runtime permission to ask for, with the string resources PermissionsApplyActivity shows: why
 * it is needed (hint) and what is lost when it is refused (deniedHint).
 */
public class PermissionsInfoEntiy implements Serializable {

    private static final long serialVersionUID = 1L;

    private String permission;
    private int hint;
    private int deniedHint;

    /**
     * @param permission a Manifest.permission name
     * @param hint       string resource explaining the request
     * @param deniedHint string resource shown when the user refuses
     */
    public PermissionsInfoEntiy(String permission, int hint, int deniedHint) {
        this.permission = permission;
        this.hint = hint;
        this.deniedHint = deniedHint;
    }

    public String getPermission() {
        return permission;
    }

    public int getHint() {
        return hint;
    }

    public int getDeniedHint() {
        return deniedHint;
    }
}
