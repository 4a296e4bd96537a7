/*
 * Backs the profile with a WindowsIniFile object. Each method forwards to that object and passes
 * the currently selected Topic as the section name. Changes stay in memory until FlushData saves
 * them to FileName.
 */
package com.solvalor.CodeMeter.cmd.RemoteActivation;

import java.util.ArrayList;
import java.util.Hashtable;

class ProfilingWinIni extends Profiling {

	private ArrayList<String> TopicOrder = new ArrayList<String>(); /* contains names of the Topics in order of selection */
	private Hashtable<String, Long> Data = new Hashtable<String, Long>();
	private String Topic; /* Current Topic to filter for */
	private final String DefaultTopic = "General";
	/**
	 * Created in the constructor and shared by every method.
	 */
	WindowsIniFile wif = null;

	public ProfilingWinIni() {
		wif = new WindowsIniFile();
	}

	public void SetFileName(String lpszFileName)
	{
		super.SetFileName(lpszFileName);
	}
	
   public boolean IsTopicAvailable() {
	   return wif.hasSection(Topic);
   }
   
   public void SetTopicText(String[] lpContents) {
	   wif.setSectionText(Topic, lpContents); 
	}
 
   public String[] GetTopicNames() {
	   return wif.getSections();
   }

   public String[] GetKeyNames() {
	   return wif.getKeys(Topic);	   
   }

   public void SetString(String lpKeyName, String lpKeyValue) {
	   wif.setKey(Topic, lpKeyName, lpKeyValue);
   }

   /**
    * Saves only when a non-empty file name has been set; without one nothing is written, but the
    * method still returns true.
    */
   public boolean FlushData() {
	   if(wif != null){
		   if(FileName != null && FileName.length()>0)
		   wif.saveToFile(FileName);		   
	   }
	   return true;	   
   }

   /**
    * Falls back to the default both when getValue returns null and when it throws.
    */
   public String GetString(String lpKeyName, String lpszDefaultValue) {
		  String iniValue = null;
		  try {
			  iniValue = wif.getValue(Topic, lpKeyName);
		  }
		  catch (Exception e) {
			  
		  }
		  if(null == iniValue) {
		         iniValue = lpszDefaultValue;			  
		  }
	      return iniValue;
   }

   /**
    * An empty name selects "General"; the chosen topic becomes the section for all later calls.
    */
   public void SelectTopic(String lpTopic) {
	   if (lpTopic.length() == 0)
	      Topic = DefaultTopic;
	   else
	      Topic = lpTopic;

	   if (!Data.containsKey(Topic)) {
	      TopicOrder.add(Topic);
		}
	}
   

   public String GetTopicText(char chSeparatorChar) {
		return wif.getAppendedSectionText(Topic, false);
 }

   public boolean FindKey(String lpKeyName) {
	   return wif.hasKey(Topic, lpKeyName);
}

/**
 * Hands the whole text to the ini object's setSection; the selected Topic is not passed.
 */
private void SetTopicText(String lpKeyValue, char chPlaceHolder) {
    wif.setSection(lpKeyValue); 
  }
}
