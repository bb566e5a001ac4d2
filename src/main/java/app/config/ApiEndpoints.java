package app.config;

/** The backend's endpoint constants, shared by the classes that implement it. */
public interface ApiEndpoints {
}
