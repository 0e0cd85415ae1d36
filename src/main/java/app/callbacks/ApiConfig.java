package app.callbacks;

import com.google.gson.annotations.SerializedName;

/**
 * The field names map to JSON keys through SerializedName, so renaming a Java field leaves the keys
 * unchanged.
 */
public final class ApiConfig {
    @SerializedName("api_key")
    public final String apiKey;
    @SerializedName("api_ip_link")
    public final String apiIpLink;

    public ApiConfig(String apiKey, String apiIpLink) {
        this.apiKey = apiKey;
        this.apiIpLink = apiIpLink;
    }
}
