/*
 * Declares one custom permission name as a string constant.
 */
package com.calvelio.lorbevio;

public final class Manifest {
    public static final class permission {
        public static final String lorbevio = "getui.permission.GetuiService.com.calvelio.lorbevio";
    }
}
