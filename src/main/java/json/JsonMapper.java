package json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import mapper.ResponseMapper;

/**
 * The app's one JSON mapper: Jackson's ObjectMapper, lenient about fields the models don't declare,
 * under the several names that the callers use for reading a value.
 */
public class JsonMapper extends ObjectMapper implements ResponseMapper {

    public JsonMapper() {
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public <T> T fromJson(String json, Class<T> type) throws IOException {
        return readValue(json, type);
    }

    public <T> T parse(String json, Class<T> type) throws IOException {
        return readValue(json, type);
    }

    public <T> T k(String json, Class<T> type) throws IOException {
        return readValue(json, type);
    }
}
