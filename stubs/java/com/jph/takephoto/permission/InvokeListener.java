// Stand-in for TakePhoto: decides, before each TakePhoto call, whether its permissions allow it to run.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
