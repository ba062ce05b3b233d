/*
 * RemoteManager hands each IrmpEvent it builds to this contract.
 */
package de.daldazo.radioremotecontrol.manager;

import de.daldazo.radioremotecontrol.service.event.IrmpEvent;

public interface IManager {
    public void writeIrmpEvent(IrmpEvent event);
}
