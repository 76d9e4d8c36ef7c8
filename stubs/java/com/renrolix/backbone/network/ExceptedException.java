// Stand-in for renrolix backbone: an expected stop of a chain, shown to nobody.
package com.renrolix.backbone.network;

public class ExceptedException extends RuntimeException {
}
