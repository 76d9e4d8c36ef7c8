// Stand-in for renrolix backbone: an entity that writes itself as JSON.
package com.renrolix.backbone.network;

import com.google.gson.Gson;
import java.io.Serializable;

public class BaseEntity implements Serializable {
    public String toJson() {
        return new Gson().toJson(this);
    }
}
