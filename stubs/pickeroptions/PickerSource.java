// Stand-in for the image picker library's image source constant (the library is not served here).
package pickeroptions;

public enum PickerSource {
    GALLERY
}
