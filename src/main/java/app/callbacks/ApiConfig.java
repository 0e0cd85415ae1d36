package app.callbacks;

import serialization.JsonKey;

/**
 * The field names map to JSON keys through JsonKey, so renaming a Java field leaves the keys
 * unchanged.
 */
public final class ApiConfig {
    @JsonKey("api_key")
    public final String apiKey;
    @JsonKey("api_ip_link")
    public final String apiIpLink;

    public ApiConfig(String apiKey, String apiIpLink) {
        this.apiKey = apiKey;
        this.apiIpLink = apiIpLink;
    }
}
