/*
 * Translates button input from the remote UI into IrmpEvents and passes each one to the IManager
 * given at construction. Every trigger method picks one prebuilt event from the matching event
 * class by side, button number and action code, and makes at most one writeIrmpEvent call; codes
 * that match no case produce nothing. The int constants are the codes callers pass. Codes in
 * different parameter positions share values, so a value has meaning only in the position where it
 * is read.
 */
package de.daldazo.radioremotecontrol.manager;

import de.daldazo.radioremotecontrol.service.event.AM;
import de.daldazo.radioremotecontrol.service.event.AMFM;
import de.daldazo.radioremotecontrol.service.event.Back;
import de.daldazo.radioremotecontrol.service.event.DisplayButton;
import de.daldazo.radioremotecontrol.service.event.Eject;
import de.daldazo.radioremotecontrol.service.event.FM;
import de.daldazo.radioremotecontrol.service.event.Folder;
import de.daldazo.radioremotecontrol.service.event.List;
import de.daldazo.radioremotecontrol.service.event.Media;
import de.daldazo.radioremotecontrol.service.event.Menu;
import de.daldazo.radioremotecontrol.service.event.Mute;
import de.daldazo.radioremotecontrol.service.event.Phone;
import de.daldazo.radioremotecontrol.service.event.PrevNext;
import de.daldazo.radioremotecontrol.service.event.Radio;
import de.daldazo.radioremotecontrol.service.event.Rpb;
import de.daldazo.radioremotecontrol.service.event.Scan;
import de.daldazo.radioremotecontrol.service.event.Setup;

public class RemoteManager {
    
    private static final String TAG = RemoteManager.class.getSimpleName();

    /**
     * Action code for a short press. It shares the value 1 with LEFT and BUTTON1, which are read
     * from other parameters.
     */
    public static final int PRESSED = 1;
    
    /**
     * Side codes, read only from the left_right parameter of triggerFolder, triggerPrevNext,
     * triggerDisplayButton and triggerRpb.
     */
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    
    /**
     * Button numbers read from the button_id parameter of triggerDisplayButton; any other value
     * sends nothing.
     */
    public static final int BUTTON1 = 1;
    public static final int BUTTON2 = 2;
    public static final int BUTTON3 = 3;
    
    /**
     * Rotation action codes, accepted only by triggerRpb. Every other trigger method ignores 2 and
     * 3 and sends nothing for them.
     */
    public static final int CW = 2;
    public static final int CCW = 3;
    
    /**
     * Long-press start and end action codes, recognized by every trigger method.
     */
    public static final int LONG_PRESS = 4;
    public static final int LONG_PRESS_RELEASE = 5; 
    
    /**
     * Receives every event built here; it is final, so it cannot change after construction.
     */
    private final IManager implementer;

    public RemoteManager(IManager implementer) {
        this.implementer = implementer;
    }
    
    /**
     * Action 1 sends the Back press event, 4 its long-press event and 5 its long-press release.
     * For example, triggerBack(2) matches no case and sends nothing.
     */
    public void triggerBack(int action_id) {
    	switch(action_id) {
			case PRESSED:
                implementer.writeIrmpEvent(Back.getBackPressEvent());
				break;
			case LONG_PRESS:
                implementer.writeIrmpEvent(Back.getBackLongPressEvent());
				break;
			case LONG_PRESS_RELEASE:
                implementer.writeIrmpEvent(Back.getBackLongPressReleaseEvent());
				break;
	    }    	
    }
    
    /**
     * Maps PRESSED, LONG_PRESS and LONG_PRESS_RELEASE to the matching Setup event; each case
     * breaks, so exactly one event is written.
     */
    public void triggerSetup(int action_id) {
    	switch(action_id) {
			case PRESSED:
                implementer.writeIrmpEvent(Setup.getSetupPressEvent());
				break;
			case LONG_PRESS:
                implementer.writeIrmpEvent(Setup.getSetupLongPressEvent());
				break;
			case LONG_PRESS_RELEASE:
                implementer.writeIrmpEvent(Setup.getSetupLongPressReleaseEvent());
				break;
	    }    	
    }
    
    /**
     * Mute key, with one event per recognized action code. For example, triggerMute(LONG_PRESS)
     * writes Mute.getMuteLongPressEvent() once.
     */
    public void triggerMute(int action_id) {
    	switch(action_id) {
			case PRESSED:
                implementer.writeIrmpEvent(Mute.getMutePressEvent());
				break;
			case LONG_PRESS:
                implementer.writeIrmpEvent(Mute.getMuteLongPressEvent());
				break;
			case LONG_PRESS_RELEASE:
                implementer.writeIrmpEvent(Mute.getMuteLongPressReleaseEvent());
				break;
	    }    	
    }
    
    /**
     * FM key. An unknown action code such as 0 falls through the switch, which has no default, and
     * writes nothing.
     */
    public void triggerFM(int action_id) {
    	switch(action_id) {
			case PRESSED:
                implementer.writeIrmpEvent(FM.getFMPressEvent());
				break;
			case LONG_PRESS:
                implementer.writeIrmpEvent(FM.getFMLongPressEvent());
				break;
			case LONG_PRESS_RELEASE:
                implementer.writeIrmpEvent(FM.getFMLongPressReleaseEvent());
				break;				
	    }    	
    }
    
    /**
     * AM key, kept separate from triggerFMAM, which sends the AMFM events.
     */
    public void triggerAM(int action_id) {
    	switch(action_id) {
			case PRESSED:
                implementer.writeIrmpEvent(AM.getAMPressEvent());
				break;
			case LONG_PRESS:
                implementer.writeIrmpEvent(AM.getAMLongPressEvent());
				break;
			case LONG_PRESS_RELEASE:
                implementer.writeIrmpEvent(AM.getAMLongPressReleaseEvent());
				break;				
	    }    	
    }
    
    /**
     * Radio key. The event comes from Radio's static getter at call time and is passed straight to
     * the implementer.
     */
    public void triggerRadio(int action_id) {
    	switch(action_id) {
			case PRESSED:
                implementer.writeIrmpEvent(Radio.getRadioPressEvent());
				break;
			case LONG_PRESS:
                implementer.writeIrmpEvent(Radio.getRadioLongPressEvent());
				break;
			case LONG_PRESS_RELEASE:
                implementer.writeIrmpEvent(Radio.getRadioLongPressReleaseEvent());
				break;				
	    }    	
    }
    
    /**
     * Media key, mapped the same way: 1 is press, 4 is long press and 5 is release.
     */
    public void triggerMedia(int action_id) {
    	switch(action_id) {
			case PRESSED:
                implementer.writeIrmpEvent(Media.getMediaPressEvent());
				break;
			case LONG_PRESS:
                implementer.writeIrmpEvent(Media.getMediaLongPressEvent());
				break;
			case LONG_PRESS_RELEASE:
                implementer.writeIrmpEvent(Media.getMediaLongPressReleaseEvent());
				break;				
	    }    	
    }
    
    /**
     * Phone key. Nothing is queued here, so each call reaches writeIrmpEvent synchronously on the
     * caller's thread.
     */
    public void triggerPhone(int action_id) {
    	switch(action_id) {
			case PRESSED:
                implementer.writeIrmpEvent(Phone.getPhonePressEvent());
				break;
			case LONG_PRESS:
                implementer.writeIrmpEvent(Phone.getPhoneLongPressEvent());
				break;
			case LONG_PRESS_RELEASE:
                implementer.writeIrmpEvent(Phone.getPhoneLongPressReleaseEvent());
				break;				
	    }    	
    }
    
    /**
     * Scan key. The action codes CW and CCW are not handled here, even though they exist as
     * constants.
     */
    public void triggerScan(int action_id) {
    	switch(action_id) {
			case PRESSED:
                implementer.writeIrmpEvent(Scan.getScanPressEvent());
				break;
			case LONG_PRESS:
                implementer.writeIrmpEvent(Scan.getScanLongPressEvent());
				break;
			case LONG_PRESS_RELEASE:
                implementer.writeIrmpEvent(Scan.getScanLongPressReleaseEvent());
				break;				
	    }    	
    }
    
    /**
     * Menu key. For example, triggerMenu(5) writes Menu.getMenuLongPressReleaseEvent().
     */
    public void triggerMenu(int action_id) {
    	switch(action_id) {
			case PRESSED:
                implementer.writeIrmpEvent(Menu.getMenuPressEvent());
				break;
			case LONG_PRESS:
                implementer.writeIrmpEvent(Menu.getMenuLongPressEvent());
				break;
			case LONG_PRESS_RELEASE:
                implementer.writeIrmpEvent(Menu.getMenuLongPressReleaseEvent());
				break;				
	    }    	
    }
    
    /**
     * Folder keys: left_right selects the left or right event set, then action_id selects the
     * event. For example, (RIGHT, PRESSED) = (2, 1) writes Folder.getFolderRightPressEvent(). An
     * unknown side writes nothing, whatever the action.
     */
    public void triggerFolder(int left_right, int action_id) {
    	switch(left_right) {
    		case LEFT:
    	    	switch(action_id) {
    				case PRESSED:
		                implementer.writeIrmpEvent(Folder.getFolderLeftPressEvent());
    					break;
    				case LONG_PRESS:
		                implementer.writeIrmpEvent(Folder.getFolderLeftLongPressEvent());
    					break;
    				case LONG_PRESS_RELEASE:
		                implementer.writeIrmpEvent(Folder.getFolderLeftLongPressReleaseEvent());
    					break;
    		    }
    	    	// Without this break, the LEFT case would fall into RIGHT, run the inner switch
    	    	// again and also write the right-hand event.
    	    	break;
    		case RIGHT:
    	    	switch(action_id) {
    				case PRESSED:
		                implementer.writeIrmpEvent(Folder.getFolderRightPressEvent());
    					break;
    				case LONG_PRESS:
		                implementer.writeIrmpEvent(Folder.getFolderRightLongPressEvent());
    					break;
    				case LONG_PRESS_RELEASE:
		                implementer.writeIrmpEvent(Folder.getFolderRightLongPressReleaseEvent());
    					break;
    		    }
    	    	break;
    	}
    }
    
    /**
     * List key, with the three standard action codes only.
     */
    public void triggerList(int action_id) {
    	switch(action_id) {
			case PRESSED:
                implementer.writeIrmpEvent(List.getListPressEvent());
				break;
			case LONG_PRESS:
                implementer.writeIrmpEvent(List.getListLongPressEvent());
				break;
			case LONG_PRESS_RELEASE:
                implementer.writeIrmpEvent(List.getListLongPressReleaseEvent());
				break;				
	    }    	
    }
    

  
    /**
     * LEFT maps to the Prev events and RIGHT to the Next events. For example, (LEFT, LONG_PRESS) =
     * (1, 4) writes PrevNext.getPrevLongPressEvent().
     */
    public void triggerPrevNext(int left_right, int action_id) {
    	switch(left_right) {
    		case LEFT:
    	    	switch(action_id) {
    				case PRESSED:
		                implementer.writeIrmpEvent(PrevNext.getPrevPressEvent());
    					break;
    				case LONG_PRESS:
		                implementer.writeIrmpEvent(PrevNext.getPrevLongPressEvent());
    					break;
    				case LONG_PRESS_RELEASE:
		                implementer.writeIrmpEvent(PrevNext.getPrevLongPressReleaseEvent());
    					break;
    		    }
    	    	// Ends the LEFT branch, so a Prev action never also triggers a Next event.
    	    	break;
    		case RIGHT:
    	    	switch(action_id) {
    				case PRESSED:
		                implementer.writeIrmpEvent(PrevNext.getNextPressEvent());
    					break;
    				case LONG_PRESS:
		                implementer.writeIrmpEvent(PrevNext.getNextLongPressEvent());
    					break;
    				case LONG_PRESS_RELEASE:
		                implementer.writeIrmpEvent(PrevNext.getNextLongPressReleaseEvent());
    					break;
    		    }
    	    	break;
    	}
    }
    
    /**
     * Three-level dispatch: side, then button 1 to 3, then action. For example, (RIGHT, BUTTON3,
     * LONG_PRESS_RELEASE) = (2, 3, 5) goes to the RIGHT case, then BUTTON3, then writes
     * DisplayButton.getButtonRight3LongPressReleaseEvent(). A miss at any level writes nothing.
     */
    public void triggerDisplayButton(int left_right, int button_id, int action_id) {
    	switch(left_right) {
    		case LEFT:
    	    	switch(button_id) {
					case BUTTON1:
        		    	switch(action_id) {
        					case PRESSED:
        		                implementer.writeIrmpEvent(DisplayButton.getButtonLeft1PressEvent());
        						break;
        					case LONG_PRESS:
        		                implementer.writeIrmpEvent(DisplayButton.getButtonLeft1LongPressEvent());
        						break;
        					case LONG_PRESS_RELEASE:
        		                implementer.writeIrmpEvent(DisplayButton.getButtonLeft1LongPressReleaseEvent());
        						break;
        			    }
        		    	// Leaves the button switch, so BUTTON1 does not fall into BUTTON2 and
        		    	// write a second event.
        		    	break;
					case BUTTON2:
        		    	switch(action_id) {
        					case PRESSED:
        		                implementer.writeIrmpEvent(DisplayButton.getButtonLeft2PressEvent());
        						break;
        					case LONG_PRESS:
        		                implementer.writeIrmpEvent(DisplayButton.getButtonLeft2LongPressEvent());
        						break;
        					case LONG_PRESS_RELEASE:
        		                implementer.writeIrmpEvent(DisplayButton.getButtonLeft2LongPressReleaseEvent());
        						break;
        			    }
        		    	break;
					case BUTTON3:
        		    	switch(action_id) {
        					case PRESSED:
        		                implementer.writeIrmpEvent(DisplayButton.getButtonLeft3PressEvent());
        						break;
        					case LONG_PRESS:
        		                implementer.writeIrmpEvent(DisplayButton.getButtonLeft3LongPressEvent());
        						break;
        					case LONG_PRESS_RELEASE:
        		                implementer.writeIrmpEvent(DisplayButton.getButtonLeft3LongPressReleaseEvent());
        						break;
        			    }
        		    	break;
    	    	}    	
    	    	// Leaves the side switch, so LEFT input never reaches the RIGHT buttons.
    	    	break;
    		case RIGHT:
    	    	switch(button_id) {
					case BUTTON1:
        		    	switch(action_id) {
        					case PRESSED:
        		                implementer.writeIrmpEvent(DisplayButton.getButtonRight1PressEvent());
        						break;
        					case LONG_PRESS:
        		                implementer.writeIrmpEvent(DisplayButton.getButtonRight1LongPressEvent());
        						break;
        					case LONG_PRESS_RELEASE:
        		                implementer.writeIrmpEvent(DisplayButton.getButtonRight1LongPressReleaseEvent());
        						break;
        			    }
        		    	break;
					case BUTTON2:
        		    	switch(action_id) {
        					case PRESSED:
        		                implementer.writeIrmpEvent(DisplayButton.getButtonRight2PressEvent());
        						break;
        					case LONG_PRESS:
        		                implementer.writeIrmpEvent(DisplayButton.getButtonRight2LongPressEvent());
        						break;
        					case LONG_PRESS_RELEASE:
        		                implementer.writeIrmpEvent(DisplayButton.getButtonRight2LongPressReleaseEvent());
        						break;
        			    }
        		    	break;
					case BUTTON3:
        		    	switch(action_id) {
        					case PRESSED:
        		                implementer.writeIrmpEvent(DisplayButton.getButtonRight3PressEvent());
        						break;
        					case LONG_PRESS:
        		                implementer.writeIrmpEvent(DisplayButton.getButtonRight3LongPressEvent());
        						break;
        					case LONG_PRESS_RELEASE:
        		                implementer.writeIrmpEvent(DisplayButton.getButtonRight3LongPressReleaseEvent());
        						break;
        			    }
        		    	break;
    	    	}    	
    	    	break;
    	}
    }
    
    /**
     * Eject key, with the three standard action codes.
     */
    public void triggerEject(int action_id) {
    	switch(action_id) {
			case PRESSED:
                implementer.writeIrmpEvent(Eject.getEjectPressEvent());
				break;
			case LONG_PRESS:
                implementer.writeIrmpEvent(Eject.getEjectLongPressEvent());
				break;
			case LONG_PRESS_RELEASE:
                implementer.writeIrmpEvent(Eject.getEjectLongPressReleaseEvent());
				break;				
	    }    	
    }
    
    /**
     * Rotary control. Besides the press and long-press codes it accepts CW (2) and CCW (3). For
     * example, (LEFT, CW) = (1, 2) writes Rpb.getRpbLeftRotCwEvent().
     */
    public void triggerRpb(int left_right, int action_id) {
    	switch(left_right) {
    		case LEFT:
    	    	switch(action_id) {
    				case PRESSED:
		                implementer.writeIrmpEvent(Rpb.getRpbLeftPressEvent());
    					break;
    				case CW:
		                implementer.writeIrmpEvent(Rpb.getRpbLeftRotCwEvent());
    					break;
    				case CCW:
		                implementer.writeIrmpEvent(Rpb.getRpbLeftRotCcwEvent());
    					break;
    				case LONG_PRESS:
		                implementer.writeIrmpEvent(Rpb.getRpbLeftLongPressEvent());
    					break;
    				case LONG_PRESS_RELEASE:
		                implementer.writeIrmpEvent(Rpb.getRpbLeftLongPressReleaseEvent());
    					break;
    		    }
    	    	// Keeps a LEFT action from also writing the RIGHT event for the same action code.
    	    	break;
    		case RIGHT:
    	    	// Accepts the same five codes as the LEFT branch, mapped to the right-hand Rpb
    	    	// events.
    	    	switch(action_id) {
    				case PRESSED:
		                implementer.writeIrmpEvent(Rpb.getRpbRightPressEvent());
    					break;
    				case CW:
		                implementer.writeIrmpEvent(Rpb.getRpbRightRotCwEvent());
    					break;
    				case CCW:
		                implementer.writeIrmpEvent(Rpb.getRpbRightRotCcwEvent());
    					break;
    				case LONG_PRESS:
		                implementer.writeIrmpEvent(Rpb.getRpbRightLongPressEvent());
    					break;
    				case LONG_PRESS_RELEASE:
		                implementer.writeIrmpEvent(Rpb.getRpbRightLongPressReleaseEvent());
    					break;
    		    }
    	    	break;
    	}
    }
  
    /**
     * Combined AM/FM key, which sends the AMFM events rather than the separate AM or FM ones.
     */
    public void triggerFMAM(int action_id) {
    	switch(action_id) {
			case PRESSED:
                implementer.writeIrmpEvent(AMFM.getAMFMPressEvent());
				break;
			case LONG_PRESS:
                implementer.writeIrmpEvent(AMFM.getAMFMLongPressEvent());
				break;
			case LONG_PRESS_RELEASE:
                implementer.writeIrmpEvent(AMFM.getAMFMLongPressReleaseEvent());
				break;
	    }    	
    }

}
