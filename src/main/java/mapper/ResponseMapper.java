package mapper;

import java.io.IOException;

/** Reads a backend answer into its model; the app's JsonMapper is one. */
public interface ResponseMapper {

    <T> T parse(String json, Class<T> type) throws IOException;
}
