package host;

import android.content.pm.ProviderInfo;
import android.provider.MediaStore;

import com.caldetro.photoenhancer.Controller;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * The host's part of every run, named as the application in robolectric.properties: the app's own
 * Controller, with the device's media provider (the MediaStoreProvider stand-in) registered as on a device.
 */
public class HostController extends Controller {
    @Override
    public void onCreate() {
        super.onCreate();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        MediaStoreProvider provider = new MediaStoreProvider();
        provider.attachInfo(this, info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);
    }
}
