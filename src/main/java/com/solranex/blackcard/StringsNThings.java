/*
 * Holds process-wide static values: two strings set through instance setters and integer flags
 * starting at 1.
 */
package com.solranex.blackcard;

public class StringsNThings {
	 static String metavalue1, metavalue2;
	 static int maindestroy = 1, startCTimer = 1, startCOTimer = 1, startDTimer = 1, startvmTimer = 1;

     
	  public void setMeta1( String n ) {
	      metavalue1 = n;
	   }
	  
	  public void setMeta2( String m ) {
	      metavalue2 = m;
	   }	  
	}
