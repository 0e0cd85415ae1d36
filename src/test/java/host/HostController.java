package host;

import android.provider.MediaStore;

import com.caldetro.photoenhancer.Controller;

import org.robolectric.Robolectric;

/**
 * The host's part of every run, named as the application in robolectric.properties: the app's own
 * Controller, with the device's media provider (the MediaStoreProvider stand-in) registered as on a device.
 */
public class HostController extends Controller {
    @Override
    public void onCreate() {
        super.onCreate();
        // Registered under MediaStore.AUTHORITY, so every MediaStore content URI in tests reaches
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }
}
