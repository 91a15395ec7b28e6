package app.crash.report;

/** A payload that goes with this install's id and the device facts. */
abstract class InstallPayload implements Request.Payload {
    /**
     * Set through addInstallation and addDeviceInfo before toJson. Subclasses use both without
     * null checks.
     */
    Installation installation;
    DeviceInfoCollector deviceInfo;

    void addInstallation(Installation installation) {
        this.installation = installation;
    }

    void addDeviceInfo(DeviceInfoCollector deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
