/*
 * Parses a device's text reply into a key/value map holding a model number and a firmware
 * revision, then answers queries on that map. splitText strips the reply down to letters, digits,
 * colons and periods, cuts it at the firmware key and hands each piece to putDeviceInfoToHash,
 * which stores the first token as key and the second as value. setOldModel fills both entries
 * directly, and reset empties the map.
 */
package de.daldazo.radioremotecontrol.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class DeviceDetectionHandler {

	private static final String TAG = DeviceDetectionHandler.class.getSimpleName();
	
	private Map<String,String> deviceInfo = new HashMap<String, String>();

	private static final String modelNumberKey = "modelNumber";
	private static final String firmwareNumberKey = "firmwareRevision";
	
	//model names
	public static final String MIB2G_STDPLUS_PQ = "MIB2G.STDPLUS.PQ";
	public static final String MIB2G_STD_PQ = "MIB2G.STD.PQ";
	public static final String MIBG_STD = "MIBG.STD";

	/**
	 * Each call returns a new handler with an empty map, so stored values live only in the
	 * instance the caller keeps.
	 */
	public static DeviceDetectionHandler getInstance() {
		return new DeviceDetectionHandler();
	}
	
	public void splitText(String text, String delimiters) {

		FileLog.d(TAG, "--------------------------------------------------------------------");
		FileLog.d(TAG, "device text (raw): " + text);
		
		// check length
		if (text.length() != 0) {
			
			String s = text.replaceAll("[^a-zA-Z0-9:.]+","");
			
			FileLog.d(TAG, "--------------------------------------------------------------------");
			FileLog.d(TAG, "device text (cleaned): " + s);
			
			int indexModel = s.indexOf(modelNumberKey);
			int indexFirmware = s.indexOf(firmwareNumberKey);
			
			// if what we get is not what we are waiting for
			if (indexFirmware == -1 && indexModel == -1) {
				FileLog.d(TAG, "Unsupported Format");
			} else {
			
				//if we have a firmware number
				if(indexFirmware != -1){
				
					// split firmware information from model information
					String firmwareNo = s.substring(indexFirmware, s.length());
					putDeviceInfoToHash(firmwareNo, delimiters);
					
					if(indexFirmware != 0){
						// only model key and value left
						s = s.substring(0, indexFirmware);
					}
				}
				
				//if we have a model number
				if(indexModel != -1){
					putDeviceInfoToHash(s, delimiters);
				}
			}
		}
	}
	
	private void putDeviceInfoToHash(String text, String delimiters){

		// Get Model/Firmware version information
		StringTokenizer strTkn = new StringTokenizer(text, delimiters);
		ArrayList<String> tokens = new ArrayList<String>(text.length());
		while (strTkn.hasMoreTokens()) {
			tokens.add(strTkn.nextToken());
		}
		
		FileLog.d(TAG, "--------------------------------------------------------------------");
		// At least two tokens are needed here; only the first two are used and any later ones are
		// ignored.
		FileLog.d(TAG, "device feedback: " + tokens.get(0) + " --> " + tokens.get(1));
		
		deviceInfo.put(tokens.get(0), tokens.get(1));		
	}
	
	public void setOldModel(){
		deviceInfo.put(modelNumberKey, MIBG_STD);
		deviceInfo.put(firmwareNumberKey, "Unkown");
	}
	
	public void reset(){
		deviceInfo = new HashMap<String,String>();
	}
	
	/**
	 * True only once a model number has been stored, by splitText or setOldModel; a firmware
	 * revision alone does not count.
	 */
	public Boolean isDeviceDetected(){
		if(getModelNumber() != null){
			return true;
		}else{
			return false;
		}
		
	}
	
	public String getModelNumber(){
		return deviceInfo.get(modelNumberKey);
	}
	
	public String getFirmwareRevision(){
		return deviceInfo.get(firmwareNumberKey);
	}
}
