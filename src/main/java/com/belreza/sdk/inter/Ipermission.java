/*
 * Lets an implementer report, as a list, the permission names its channel needs.
 */
package com.belreza.sdk.inter;

import java.util.List;

public interface Ipermission {
    List<String> chanelNeedPermission();
}
