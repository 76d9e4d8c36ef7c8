// Stand-in for X5 (com.tencent.smtt): a page's certificate error.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
