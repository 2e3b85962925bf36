// Stand-in for the app maker's cloud/device library (tw.com.quarotor), used because no package
// registry serves that library. What a connected device reported: its input and
// output port names (MyDeviceInfoBean.getDeviceConnectResultBean()).
package tw.com.quarotor.android.bean;

import java.util.ArrayList;
import java.util.List;

public class DeviceConnectResultBean {
    private final List<String> inputNameList;
    private final List<String> outputNameList;

    public DeviceConnectResultBean(List<String> inputNameList, List<String> outputNameList) {
        this.inputNameList = new ArrayList<>(inputNameList);
        this.outputNameList = new ArrayList<>(outputNameList);
    }

    public List<String> getInputNameList() {
        return inputNameList;
    }

    public List<String> getOutputNameList() {
        return outputNameList;
    }
}
