package a9;

import java.io.Serializable;

/**
 * The base of the models that screens pass to each other in intents: a record's id and uuid, as
 * the backend sends them.
 */
public class ModelBase implements Serializable {
    private String id;
    private String uuid;

    public String getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
