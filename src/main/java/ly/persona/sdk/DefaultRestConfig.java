package ly.persona.sdk;

/**
 * The server address is a setting: the System property persona.server (default
 * http://localhost:8080/persona, this machine).
 */
final class DefaultRestConfig implements RestConfig {

    static final DefaultRestConfig DEFAULT = new DefaultRestConfig();

    @Override
    public String getBaseUrl() {
        return System.getProperty("persona.server", "http://localhost:8080/persona");
    }
}
