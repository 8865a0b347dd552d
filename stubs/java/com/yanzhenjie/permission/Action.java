// Stand-in for AndPermission's Action (pre-2.0-final, not served by any registry): told the
// permissions an outcome concerns.
package com.yanzhenjie.permission;

import java.util.List;

public interface Action {
    void onAction(List<String> permissions);
}
