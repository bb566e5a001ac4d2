package a9;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * The base of the models that screens pass to each other in intents: a record's id, and its uuid.
 * A model that has a uuid keeps it in its own field named uuid; getUuid and setUuid reach that
 * field (so JSON read into the model fills it), and a model without one has none.
 */
public class ModelBase implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public String getUuid() {
        Field field = uuidField();
        try {
            return field == null ? null : (String) field.get(this);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    public void setUuid(String uuid) {
        Field field = uuidField();
        try {
            if (field != null) field.set(this, uuid);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /** The uuid field of the model's own class or of the nearest one above it that has one. */
    private Field uuidField() {
        for (Class<?> type = getClass(); type != ModelBase.class; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField("uuid");
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // not in this class: look above
            }
        }
        return null;
    }
}
