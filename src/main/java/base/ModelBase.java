package base;

import java.io.Serializable;

/** The base of the app's server models, which screens pass on as Serializable extras. */
public class ModelBase implements Serializable {
}
