// Stand-in for the renrolix backbone library (not served by any registry): an expected stop of a chain, shown to nobody.
package com.renrolix.backbone.network;

public class ExceptedException extends RuntimeException {
    public ExceptedException() {
        super();
    }
}
