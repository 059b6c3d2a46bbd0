package ly.persona.sdk;

/**
 * Where the SDK's server is.
 */
interface RestConfig {

    /** Without a trailing slash; request paths start with one. */
    String getBaseUrl();
}
