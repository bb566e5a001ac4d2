package a9;

import java.io.Serializable;

/** The base of the models that screens pass to each other in intents. */
public class ModelBase implements Serializable {
}
