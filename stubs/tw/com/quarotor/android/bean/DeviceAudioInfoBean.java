// Stand-in for the app maker's cloud/device library (tw.com.quarotor), used because no package
// registry serves that library. Empty audio bean; the IO box stand-in never sends
// audio, it only exists for the callback signatures.
package tw.com.quarotor.android.bean;

public class DeviceAudioInfoBean {
}
