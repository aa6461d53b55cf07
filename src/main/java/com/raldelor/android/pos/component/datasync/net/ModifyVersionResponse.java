/*
 * An empty reply type for the version upload, with no fields beyond BasePosResponse.
 */
package com.raldelor.android.pos.component.datasync.net;

public class ModifyVersionResponse extends BasePosResponse {
}
