package com.quarotor.gv_iobox.eventbus;

/**
 * Posted by IOBoxService when a box connects, disconnects or reports IO. It carries no data:
 * receivers read the synced beans from GeoIOBoxManagement.
 */
public class QuarotorIOBoxStatusEvent {
}
