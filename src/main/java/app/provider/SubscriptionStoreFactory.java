/*
 * Creates a SubscriptionStore from five providers. The first constructor takes config, settings
 * and store providers from singleton holders and receives the source and factory providers as
 * arguments. get() casts each stored provider to InstanceProvider, asks it for its value on every
 * call and passes the factory provider through unchanged.
 */
package app.provider;

import app.config.ConfigValue;
import app.config.ConfigValueFactory;
import app.config.SettingsValueFactory;
import app.factory.InstanceFactory;
import app.inject.InstanceProvider;
import com.google.android.gms.internal.ads.kg0;
import com.google.android.gms.internal.ads.xg0;

public final class SubscriptionStoreFactory implements InstanceFactory {
    /**
     * Stored as Object so that both constructors can assign their differing argument types to
     * these fields.
     */
    public final Object configProvider;
    public final InstanceProvider factoryProvider;
    public final Object settingsProvider;
    public final Object sourceProvider;
    public final Object storeProvider;


    public SubscriptionStoreFactory(InstanceProvider sourceProvider, InstanceProvider factoryProvider) {
        ConfigValueFactory configFactory = ConfigValueFactory.InstanceHolder.INSTANCE;
        SettingsValueFactory settingsFactory = SettingsValueFactory.InstanceHolder.INSTANCE;
        StoreFactory storeFactory = StoreFactory.InstanceHolder.INSTANCE;
        this.configProvider = configFactory;
        this.settingsProvider = settingsFactory;
        this.storeProvider = storeFactory;
        this.sourceProvider = sourceProvider;
        this.factoryProvider = factoryProvider;
    }

    public SubscriptionStoreFactory(xg0 storeValue, kg0 sourceValue, Long configValue, String settingsValue) {
        // This instance serves as its own factory provider.
        this.factoryProvider = this;
        this.storeProvider = storeValue;
        this.sourceProvider = sourceValue;
        this.configProvider = configValue;
        this.settingsProvider = settingsValue;
    }

    @Override
    public final Object get() {
        // Builds a new SubscriptionStore on each call; a provider whose value has the wrong type
        // causes a ClassCastException here.
        return new SubscriptionStore((ConfigValue) ((InstanceProvider) this.configProvider).get(), (ConfigValue) ((InstanceProvider) this.settingsProvider).get(), (Store) ((InstanceProvider) this.storeProvider).get(), (Source) ((InstanceProvider) this.sourceProvider).get(), this.factoryProvider);
    }

}
