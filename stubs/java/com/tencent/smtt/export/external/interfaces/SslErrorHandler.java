// Stand-in for the X5 browser engine (com.tencent.smtt, a renderer, not served by any registry): decides whether a page with a certificate error loads.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();

    void proceed();
}
