/*
 * Keeps a profile as text in memory. SetBuffer splits the text into trimmed lines, and each read
 * method scans those lines for the header equal to "[Topic]", then reads "key=value" lines until
 * the next bracketed header. Writes only append to Buffer and leave Lines untouched, so values
 * written here are not visible to reads until SetBuffer parses the text again. SelectTopic sets
 * the topic that every read and SetTopicText use, so it should come first.
 */
package com.solvalor.CodeMeter.cmd.RemoteActivation;

import java.util.ArrayList;
import java.util.Hashtable;

class ProfilingMemoryString extends Profiling {

	/**
	 * Each SelectTopic call appends here; Data receives no entries in this class, so its
	 * containsKey test is false and repeated names are appended again.
	 */
	private ArrayList<String> TopicOrder = new ArrayList<String>(); /* contains names of the Topics in order of selection */
	private Hashtable<String, Long> Data = new Hashtable<String, Long>();
	private String Topic; /* Current Topic to filter for */
	private final String DefaultTopic = "General";
	/**
	 * Buffer is the raw text that GetBuffer returns and writes append to; Lines is the parsed view
	 * that all lookups scan.
	 */
	private String Buffer;
	private String[] Lines;

	public ProfilingMemoryString() {
		Buffer = "";
		Lines = new String[0];
	}

	/**
	 * Buffer is always replaced, but Lines is rebuilt only when dwBufferSize is 1; any other size
	 * clears Lines, so every lookup then finds nothing. Trimming lets headers match despite
	 * indentation or a trailing "\r" from CRLF text.
	 */
	public void SetBuffer(String lpBuffer, long dwBufferSize)
	{
		Buffer = lpBuffer;
		if (1L == dwBufferSize)
		{
			Lines = lpBuffer.split("\n");
			for(int i=0;i<Lines.length;i++) {	
				Lines[i] = Lines[i].trim();
			}
		}
		else
		{
			Lines = new String[0];
		}
	}

	public String GetBuffer()
	{
		return Buffer;
	}
	
   /**
    * Needs an exact match of a trimmed line with "[Topic]"; the length test rules out an empty
    * "[]".
    */
   public boolean IsTopicAvailable() {

	   boolean retVal = false;
	   String str1 = "[" +  Topic + "]";
	   for(String str : Lines) {
		   if(str.length()>2 && str.equals(str1))
		   {
			   return true;
		   }
	   }
	   return retVal;
   }
   
   /**
    * Each entry gets a trailing newline, and the private overload appends the result to Buffer
    * under a new "[Topic]" header.
    */
   public void SetTopicText(String[] lpContents) {
	    StringBuilder sb = new StringBuilder();
	    for ( int i = 0; i < lpContents.length; i++ )
	    {
	    	sb.append(lpContents[i]);
	    	sb.append('\n');
	    }

	    char nNull = '\0';  
	    SetTopicText(sb.toString(), nNull);
	}
 
   /**
    * Collects every line longer than 2 that starts with '[' and ends with ']', in buffer order and
    * with duplicates kept; "[General]" yields "General".
    */
   public String[] GetTopicNames() {
	   ArrayList<String> retVal = new ArrayList<String>();
	   for(String str : Lines) {
		   if(str.length()>2 && str.charAt(0)=='[' && str.charAt(str.length()-1)==']')
			retVal.add(str.substring(1,str.length()-1));
	   }	   
	   return retVal.toArray(new String[0]);
   }

   /**
    * Starts collecting after the first line equal to "[Topic]" and stops at the next header; lines
    * shorter than 2 characters, such as blank ones, are skipped.
    */
   public String[] GetKeyNames() {
	   String[] retVal = new String[0];
	   boolean foundSection = false;
	   ArrayList<String> keys = new ArrayList<String>();
	   for(String str : Lines) {
		   if(str.length()<2) continue;
		   if(foundSection){
			   if(str.length()>2 && str.charAt(0)=='[' && str.charAt(str.length()-1)==']')
				   break;
			   // The key is the trimmed text before the first '=', so "Serial = 12" gives
			   // "Serial".
			   keys.add(str.substring(0,str.indexOf('=')).trim());
		   }
		   else {
			   String str1 = "[" +  Topic + "]";
			   if(str.length()>2 && str.equals(str1))
			   {
				   foundSection = true;
			   }			   
		   }		   
	   }	   
	   return keys.toArray(new String[0]);
   }

   /**
    * Appends "key=value\n" to Buffer whatever topic is selected; Lines is not updated.
    */
   public void SetString(String lpKeyName, String lpKeyValue) {
	   Buffer = Buffer + lpKeyName + '=' + lpKeyValue + '\n';
   }

   /**
    * Nothing is persisted, so flushing always reports success.
    */
   public boolean FlushData() {
   return true;
   }

   /**
    * Returns the first match in the selected topic, else the default. Lines without '=' are skipped.
    */
   public String GetString(String lpKeyName, String lpszDefaultValue) {
	   // Keys must match exactly and case-sensitively after trimming, and the value is trimmed;
	   // e.g. "Count = 5 " yields "5". Reaching the next header returns the default.
	   String retVal=lpszDefaultValue;
	   boolean foundSection = false;
	   for(String str : Lines) {
		   if(foundSection){
			   if(str.length()>2 && str.charAt(0)=='[' && str.charAt(str.length()-1)==']')
				   return lpszDefaultValue;
			   int equalPosi = str.indexOf('=');
			   if(equalPosi >= 0 && lpKeyName.compareTo(str.substring(0,equalPosi).trim())==0) {
				   // This holds whenever '=' was found, so "key=" yields the empty substring.
				   if(str.length()>equalPosi)
				   return str.substring(equalPosi+1).trim();
				   return "";
			   }			   
		   }
		   else {
			   String str1 = "[" +  Topic + "]";
			   if(str.length()>2 && str.compareTo(str1)==0)
			   {
				   foundSection = true;
			   }			   
		   }
	   }
	   return retVal;
   }

   /**
    * An empty name selects "General".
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
   

   /**
    * The selected topic's lines are concatenated with nothing between them; e.g. "a=1" and "b=2"
    * give "a=1b=2". Reading stops at the next header.
    */
   public String GetTopicText(char chSeparatorChar) {
	   	String retVal = "";
	   	boolean foundSection = false;
	   	for(String str : Lines) {
	   		if(foundSection){	
	   			if(str.length()>2 && str.charAt(0)=='[' && str.charAt(str.length()-1)==']')
	   				return retVal;
	   			retVal = retVal + str;
	   		}
	   		else {
				   String str1 = "[" +  Topic + "]";
				   if(str.length()>2 && str.compareTo(str1)==0)
				   {
					   foundSection = true;
				   }			   
			   }
	   	}
		return retVal;
 }

   /**
    * Uses the same section scan as GetString; lines without '=' are skipped, and reaching the next
    * header returns false.
    */
   public boolean FindKey(String lpKeyName) {
	   boolean foundSection = false;
	   for(String str : Lines) {
	   		if(foundSection){	
	   			if(str.length()>2 && str.charAt(0)=='[' && str.charAt(str.length()-1)==']')
	   				return false;
	   			if (str.indexOf('=') >= 0 && str.substring(0,str.indexOf('=')).trim().equals(lpKeyName))
	   				return  true;
	   				
	   		}
	   		else {
				   String str1 = "[" +  Topic + "]";
				   if(str.length()>2 && str.equals(str1))
				   {
					   foundSection = true;
				   }			   
			   }
	   	}
	   return false;
}

/**
 * Appends "[Topic]\n" followed by the given text to Buffer; the assert requires that a topic has
 * been selected.
 */
private void SetTopicText(String lpKeyValue, char chPlaceHolder) {
    assert( Topic.length() > 0 );

    DeleteTopic();
    Buffer = Buffer + "[" + Topic +"]\n" + lpKeyValue;
}

private void DeleteTopic()
{
	// not implemented
}


}
