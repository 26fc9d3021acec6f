/*
 * Data holder for one device, with package-private fields each exposed through a getter and
 * setter; nothing is validated or derived. The serial is what TrafficVideoAdapter compares against
 * its preview and share serials to choose a badge.
 */
package cn.calnotra.trafficemergency.service.model;

public class DeviceInfo {
    int type;
    String serial;
    String name;
    String cmsUrl;
    String snapUrl;
    /**
     * The field name starts with an upper-case letter while its accessors are getSelf and setSelf;
     * anything mapping fields by name sees "Self".
     */
    int Self;
    String rtmp;
    String channel;
    Gis gis;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSnapUrl() {
        return snapUrl;
    }

    public void setSnapUrl(String snapUrl) {
        this.snapUrl = snapUrl;
    }

    public String getCmsUrl() {
        return cmsUrl;
    }

    public void setCmsUrl(String cmsUrl) {
        this.cmsUrl = cmsUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSelf() {
        return Self;
    }

    public void setSelf(int self) {
        Self = self;
    }

    public String getRtmp() {
        return rtmp;
    }

    public void setRtmp(String rtmp) {
        this.rtmp = rtmp;
    }

    public Gis getGis() {
        return gis;
    }

    public void setGis(Gis gis) {
        this.gis = gis;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
