// Stand-in for X5 (com.tencent.smtt): stops a page with a certificate error.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();
}
