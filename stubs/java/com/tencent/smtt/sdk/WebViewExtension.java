// Stand-in for X5 (com.tencent.smtt): the X5 core's extra calls (no core here).
package com.tencent.smtt.sdk;

public interface WebViewExtension {
    Object invokeMiscMethod(String method, android.os.Bundle data);
}
