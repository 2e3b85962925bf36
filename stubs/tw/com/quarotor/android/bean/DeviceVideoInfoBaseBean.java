// Stand-in for the app maker's cloud/device library (tw.com.quarotor), used because no package
// registry serves that library. Empty video frame bean; the IO box stand-in never
// sends video, it only exists for the callback signatures.
package tw.com.quarotor.android.bean;

public class DeviceVideoInfoBaseBean {
    public static class TextOverlapInfo {
    }
}
