package e3;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.DefaultDeserializationContext;
import com.fasterxml.jackson.databind.ser.DefaultSerializerProvider;

import java.io.IOException;

/**
 * Jackson's ObjectMapper under the name that some callers use (the app's one mapper, json.JsonMapper,
 * is one), lenient about fields the models don't declare. k reads a value of the type from JSON.
 */
public class q_2 extends ObjectMapper {

    public q_2() {
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /** Nulls give Jackson's defaults. */
    public q_2(JsonFactory factory, DefaultSerializerProvider serializers, DefaultDeserializationContext deserializers) {
        super(factory, serializers, deserializers);
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public <T> T k(String json, Class<T> type) throws IOException {
        return readValue(json, type);
    }
}
