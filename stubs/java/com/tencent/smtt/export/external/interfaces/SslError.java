// Stand-in for the X5 browser engine (com.tencent.smtt, a renderer, not served by any registry): a certificate error of a page.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
