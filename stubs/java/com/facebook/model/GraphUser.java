// Stand-in for the Facebook SDK 3 GraphUser: one friend of the signed-in account.
package com.facebook.model;

public interface GraphUser {
	String getId();
}
