package api;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The AI model server: each call uploads one image with its scale and quality, and the answer is
 * the processed image.
 */
public interface ApiService {
    /**
     * scale and quality go as text parts beside the image file parts.
     */
    @Multipart
    @POST("enhance")
    Call<ResponseBody> upload(@Part("scale") RequestBody scale, @Part("quality") RequestBody quality, @Part List<MultipartBody.Part> files);

    /**
     * Sends the same parts as upload, but to the colorize path.
     */
    @Multipart
    @POST("colorize")
    Call<ResponseBody> colorize(@Part("scale") RequestBody scale, @Part("quality") RequestBody quality, @Part List<MultipartBody.Part> files);
}
