package a9;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** The base of the models that screens pass to each other in intents. */
public class ModelBase implements Serializable {

    /** The model's id; the models that have one answer with it. */
    public String getId() {
        return null;
    }

    /** The model's uuid; the models that have one answer with it. */
    @JsonProperty("uuid")
    public String getUuid() {
        return null;
    }

    /**
     * Keeps the uuid, in the models that have one. JSON does not come through here: it reaches the
     * models' own uuid fields and setters.
     */
    @JsonIgnore
    public void setUuid(String uuid) {
    }
}
