/*
 * Immutable effect settings, a name with an intensity and a radius, that can travel through an
 * Android Parcel; the Parcel constructor and writeToParcel are a matched pair and must stay in
 * step.
 */
package app.model.params;

import android.os.Parcel;
import android.os.Parcelable;

public final class EffectParams implements Parcelable {
    /**
     * The platform uses this to rebuild instances from a parcel, delegating each one to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<EffectParams> CREATOR = new Parcelable.Creator() {
        @Override // android.os.Parcelable.Creator
        public final EffectParams createFromParcel(Parcel parcel) {
            return new EffectParams(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public final EffectParams[] newArray(int size) {
            return new EffectParams[size];
        }
    };

    public final float radius;

    public final String name;

    public final float intensity;

    /**
     * Reads in the order writeToParcel writes, name then intensity then radius, not the order the
     * fields are declared; changing only one side swaps the two floats.
     */
    public EffectParams(Parcel parcel) {
        this.name = parcel.readString();
        this.intensity = parcel.readFloat();
        this.radius = parcel.readFloat();
    }

    public EffectParams(String name, float intensity, float radius) {
        this.name = name;
        this.intensity = intensity;
        this.radius = radius;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeFloat(this.intensity);
        parcel.writeFloat(this.radius);
    }
}
