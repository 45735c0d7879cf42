/* Stand-in for TakePhoto (crazycodeboy, com.jph.takephoto), which no registry serves: only what this app calls. */
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

/** Asked before each TakePhoto call; the call goes on unless the answer is WAIT or DENIED. */
public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
