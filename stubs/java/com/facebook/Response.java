// Stand-in for the Facebook SDK 3 Response handed to request callbacks (carries nothing here).
package com.facebook;

public class Response {
	Response() {
	}
}
