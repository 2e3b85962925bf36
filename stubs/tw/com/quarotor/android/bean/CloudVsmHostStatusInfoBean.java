// Stand-in for the app maker's cloud/device library (tw.com.quarotor), used because no package
// registry serves that library. Status of the listed hosts (message 59, Bundle
// key "cloudVsmHostStatusInfoBean"): per host its id and one module with its input/output states.
package tw.com.quarotor.android.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CloudVsmHostStatusInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private final List<CloudVsmHostStatusInfo> hostInfo;

    public CloudVsmHostStatusInfoBean(List<CloudVsmHostStatusInfo> hostInfo) {
        this.hostInfo = new ArrayList<>(hostInfo);
    }

    public List<CloudVsmHostStatusInfo> getHostInfo() {
        return hostInfo;
    }

    public static class CloudVsmHostStatusInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private final String hostID;
        private final boolean online;
        private final List<ModuleInfo> moduleInfo = new ArrayList<>();

        public CloudVsmHostStatusInfo(String hostID, boolean online, List<Boolean> inputs, List<Boolean> outputs) {
            this.hostID = hostID;
            this.online = online;
            moduleInfo.add(new ModuleInfo(inputs, outputs));
        }

        public String getHostID() {
            return hostID;
        }

        public boolean isOnline() {
            return online;
        }

        public List<ModuleInfo> getModuleInfo() {
            return moduleInfo;
        }
    }

    public static class ModuleInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private final List<Boolean> inputList;
        private final List<Boolean> outputList;

        public ModuleInfo(List<Boolean> inputs, List<Boolean> outputs) {
            this.inputList = new ArrayList<>(inputs);
            this.outputList = new ArrayList<>(outputs);
        }

        public List<Boolean> getInputList() {
            return inputList;
        }

        public List<Boolean> getOutputList() {
            return outputList;
        }
    }
}
