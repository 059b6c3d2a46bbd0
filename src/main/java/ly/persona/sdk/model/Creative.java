package ly.persona.sdk.model;

/**
 * An ad creative: "image", "video" or "all".
 */
public interface Creative {

    String getCreativeType();
}
