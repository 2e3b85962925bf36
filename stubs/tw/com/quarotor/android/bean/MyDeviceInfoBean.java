// Stand-in for the app maker's cloud/device library (tw.com.quarotor), used because no package
// registry serves that library. One device known to the library (kept in GeoDeviceManagement):
// what the app set to reach it, its library device id, and its connection state and IO values.
package tw.com.quarotor.android.bean;

import java.util.List;
import java.util.UUID;

import tw.com.quarotor.module.utility.common.Constants;

public class MyDeviceInfoBean {
    private long deviceId;
    private String cameraIndex;
    private String hostname;
    private UUID apTempUUID;
    private String uid;
    private String ip;
    private String mac;
    private String username;
    private String password;
    private String commandPort;
    private String webPort;
    private Constants.DEVICE_CONNECT_TYPE connectType;
    private Constants.DEVICE_CONNECT_STATUS connectStatus = Constants.DEVICE_CONNECT_STATUS.DEVICE_CONNECT_STATUS_INIT;
    private List<Boolean> inputTriggerValueList;
    private List<Boolean> outputTriggerValueList;
    private DeviceConnectResultBean deviceConnectResultBean;

    public long getDeviceId() { return deviceId; }
    public void setDeviceId(long deviceId) { this.deviceId = deviceId; }
    public String getCameraIndex() { return cameraIndex; }
    public void setCameraIndex(String cameraIndex) { this.cameraIndex = cameraIndex; }
    public String getHostname() { return hostname; }
    public void setHostname(String hostname) { this.hostname = hostname; }
    public UUID getApTempUUID() { return apTempUUID; }
    public void setApTempUUID(UUID apTempUUID) { this.apTempUUID = apTempUUID; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getCommandPort() { return commandPort; }
    public void setCommandPort(String commandPort) { this.commandPort = commandPort; }
    public String getWebPort() { return webPort; }
    public void setWebPort(String webPort) { this.webPort = webPort; }
    public Constants.DEVICE_CONNECT_TYPE getConnectType() { return connectType; }
    public void setConnectType(Constants.DEVICE_CONNECT_TYPE connectType) { this.connectType = connectType; }
    public Constants.DEVICE_CONNECT_STATUS getConnectStatus() { return connectStatus; }
    public void setConnectStatus(Constants.DEVICE_CONNECT_STATUS connectStatus) { this.connectStatus = connectStatus; }
    public List<Boolean> getInputTriggerValueList() { return inputTriggerValueList; }
    public void setInputTriggerValueList(List<Boolean> list) { this.inputTriggerValueList = list; }
    public List<Boolean> getOutputTriggerValueList() { return outputTriggerValueList; }
    public void setOutputTriggerValueList(List<Boolean> list) { this.outputTriggerValueList = list; }
    public DeviceConnectResultBean getDeviceConnectResultBean() { return deviceConnectResultBean; }
    public void setDeviceConnectResultBean(DeviceConnectResultBean bean) { this.deviceConnectResultBean = bean; }
}
