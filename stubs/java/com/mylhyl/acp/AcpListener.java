/*
 * Stands in for AcpListener (com.mylhyl.acp), which no registry serves: the answer to
 * Acp.request.
 */
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {

    void onGranted();

    void onDenied(List<String> permissions);
}
